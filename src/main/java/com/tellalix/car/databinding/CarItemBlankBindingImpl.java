/*
 * Fills one letter header row from a CarBean by putting its letter into the single TextView.
 * setItem and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears the bits under the object's lock and writes the letter, or null when no item is
 * set.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;

/**
 * Binds a letter header row of the brand list: item.letter into tvLetterName.
 */
public class CarItemBlankBindingImpl extends CarItemBlankBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public CarItemBlankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the tagged tvLetterName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private CarItemBlankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root LinearLayout and bindings[1] the letter view; having 0 observed
        // fields is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLetterName.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass runs and writes the letter view even with no item yet.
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
        // Other variable ids are refused with false; a value for BR.item that is not a CarBean
        // fails the cast.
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
            // Bit 0x1 marks a new item; notifyPropertyChanged tells listeners on this binding that
            // item changed, while the views are written later by executeBindings.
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
            mDirtyFlags = 0;
        }
        java.lang.String itemLetter = null;
        com.tellalix.car.bean.CarBean item = mItem;

        // Either bit triggers the read, and getLetter is only called on a non-null item.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.letter
                    itemLetter = item.getLetter();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLetterName, itemLetter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
