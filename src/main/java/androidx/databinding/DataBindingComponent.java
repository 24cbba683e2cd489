package androidx.databinding;

/**
 * The app's binding component. Its binding adapters (RxBindingAdapter) are static, so it has no
 * getters.
 */
public interface DataBindingComponent {
}
