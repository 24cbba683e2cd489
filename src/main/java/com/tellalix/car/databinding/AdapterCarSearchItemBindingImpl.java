/*
 * Binds a CarBean to one search result row. The constructor finds the views through mapBindings,
 * clears their tags and marks everything dirty; setItem and setVariable store a new CarBean and
 * set a dirty bit; executeBindings, run later after requestRebind, takes and clears the bits under
 * the object's lock and writes item's carDetailName into tvCarName. Bit 0x1 stands for item and
 * bit 0x2 for a full refresh, and any bit in 0x3 causes the text to be rewritten.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;
import com.tellalix.car.R;

/**
 * Binds a search result row: item.carDetailName into tvCarName. tvGoBuy has no expression; the
 * adapter listens to it.
 */
public class AdapterCarSearchItemBindingImpl extends AdapterCarSearchItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without expressions are found by id; 2 is their slot in the bindings array.
        sViewsWithIds.put(R.id.tv_go_buy, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdapterCarSearchItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the tagged tvCarName and tvGoBuy found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AdapterCarSearchItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched; bindings[1] and bindings[2] become
        // tvCarName and tvGoBuy in the base class.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCarName.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Marks all dirty so the first executeBindings sets tvCarName even before any item is
        // given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than OR-ing loses nothing, since executeBindings treats 0x1
                // and 0x2 the same through its 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a bit set by setItem or invalidateAll has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is known here; any other id returns false so the caller knows nothing was
        // set, and a non-CarBean value throws ClassCastException on the cast.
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
        // Observers of this binding learn that item changed; requestRebind schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change inside the CarBean does not rebind the row until
        // setItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step, so a setItem arriving during the
        // bind sets a fresh bit and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCarDetailName = null;
        com.tellalix.car.bean.CarBean item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemCarDetailName null, so tvCarName is given null text.
                if (item != null) {
                    // read item.carDetailName
                    itemCarDetailName = item.getCarDetailName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // This setText skips the write when the text has not changed, so rebinding the same
            // name costs no layout pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, itemCarDetailName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
