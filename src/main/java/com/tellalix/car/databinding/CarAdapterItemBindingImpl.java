/*
 * Fills one brand row from a CarBean: the icon URL goes to the image view through
 * RxBindingAdapter.loadUrl with no placeholder drawable, and the brand name goes to the text view.
 * setItem and invalidateAll only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later reads and clears those bits under the object's lock, then pushes the item's values to the
 * views. A null item sends null to both views.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;

/**
 * Binds a brand row of the brand list: item.icon into ivCarBrand and item.carBrandName into
 * tvHomepageCarName.
 */
public class CarAdapterItemBindingImpl extends CarAdapterItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CarAdapterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the tagged views 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CarAdapterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root LinearLayout, and slots 1 and 2 are the image and text views
        // handed to the base class; the 0 is the number of observed fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.ivCarBrand.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHomepageCarName.setTag(null);
        setRootTag(root);
        // Leaves the 0x2 flag set, so the first pass fills the views even before any item is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.item is taken; any other id returns false so the caller can tell the variable is
        // not part of this layout, and a value that is not a CarBean fails the cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.tellalix.car.bean.CarBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.tellalix.car.bean.CarBean Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setItem that lands after this snapshot sets its bit
            // again and gets another pass rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String itemIcon = null;
        java.lang.String itemCarBrandName = null;
        com.tellalix.car.bean.CarBean item = mItem;

        // 0x3 covers both bits, so a new item and a full invalidation lead to the same work: both
        // getters are read and both views are set.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.icon
                    itemIcon = item.getIcon();
                    // read item.carBrandName
                    itemCarBrandName = item.getCarBrandName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            com.tellalix.common.base.adapter.binding.RxBindingAdapter.loadUrl(this.ivCarBrand, itemIcon, (android.graphics.drawable.Drawable) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHomepageCarName, itemCarBrandName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
