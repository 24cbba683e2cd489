/*
 * Binds the car-series screen to a CarSeriesViewModel and a CarSeriesAdapter. The setters and the
 * observable callback only record what changed, as bits in mDirtyFlags, and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose inputs changed. The view model's carBrandName observable sits in local field slot 0, so
 * its change notices come back through onFieldChange and redraw the name text. The constructor
 * maps the views and then calls invalidateAll, so the first pass writes every binding.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;
import com.tellalix.car.R;

public class ActivityCarSeriesBindingImpl extends ActivityCarSeriesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tv_car_series has no binding expression, so it is located by id and placed in slot 3 of
        // the array that mapBindings fills.
        sViewsWithIds.put(R.id.tv_car_series, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCarSeriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has four slots: 0 is the root LinearLayout, 1 the name text, 2 the list and 3
        // tv_car_series.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityCarSeriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 holds vm.carBrandName, registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags used to find these views are cleared once the views are held in fields.
        this.mboundView0.setTag(null);
        this.rvCarList.setTag(null);
        this.tvCarName.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x8, and both the 0xb and 0xc masks include it, so the first pass
        // sets the adapter and the text even if no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x8 on its own already selects every
                // binding block, so any other pending bits add nothing.
                mDirtyFlags = 0x8L;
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
        // Returns false for a variable id this layout does not declare, which tells the caller the
        // value was ignored.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.tellalix.car.viewmodel.CarSeriesViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.tellalix.car.adapter.CarSeriesAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tellalix.car.viewmodel.CarSeriesViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 falls only inside the 0xb mask. A new view model therefore re-reads and
            // re-registers carBrandName, but the RecyclerView adapter is left as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.tellalix.car.adapter.CarSeriesAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x4 falls only inside the 0xc mask, so a new adapter is applied to rvCarList and
            // the name text is not re-read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because slot 0 is registered only with the carBrandName
                // observable, in executeBindings.
                return onChangeVmCarBrandName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCarBrandName(androidx.databinding.ObservableField<java.lang.String> Vm, int fieldId) {
        // Only a BR._all notice marks the name dirty. Any other fieldId returns false and
        // schedules no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under one lock means a setter that runs during this pass sets
            // bits for the next pass, and none of them are lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tellalix.car.viewmodel.CarSeriesViewModel vm = mVm;
        androidx.databinding.ObservableField<java.lang.String> vmCarBrandName = null;
        com.tellalix.car.adapter.CarSeriesAdapter adapter = mAdapter;
        java.lang.String vmCarBrandNameGet = null;

        // 0xb is 0x1|0x2|0x8, so the name is re-read when the observable fired, when the view
        // model was replaced, or after a full invalidation. For example, after setAdapter alone
        // the flags are 0x4, and 0x4 & 0xb is 0, so this block is skipped.
        if ((dirtyFlags & 0xbL) != 0) {



                if (vm != null) {
                    // read vm.carBrandName
                    vmCarBrandName = vm.getCarBrandName();
                }
                // This registers even when the value is null, so the binding stops listening to
                // the previous view model's observable.
                updateRegistration(0, vmCarBrandName);


                if (vmCarBrandName != null) {
                    // read vm.carBrandName.get()
                    vmCarBrandNameGet = vmCarBrandName.get();
                }
        }
        // 0xc is 0x4|0x8, so the adapter is set when it was replaced or when everything was
        // invalidated.
        if ((dirtyFlags & 0xcL) != 0) {

            this.rvCarList.setAdapter(adapter);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // When the view model or the field's value is null, vmCarBrandNameGet is still null
            // and null is passed as the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, vmCarBrandNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.carBrandName
        flag 1 (0x2L): vm
        flag 2 (0x4L): adapter
        flag 3 (0x8L): null
    flag mapping end*/
}
