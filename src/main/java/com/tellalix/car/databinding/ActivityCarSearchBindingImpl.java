/*
 * Concrete binding for the car search layout. It gives the result list its adapter and sends taps
 * on the cancel text to vm.cancel(). Setters OR a bit into mDirtyFlags and request a rebind, and
 * executeBindings takes the bits under the lock and applies only the matching updates. No
 * observable fields are watched, so changes inside the view model never trigger a rebind on their
 * own. The view model is read only when the cancel text is clicked.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;
import com.tellalix.car.R;

public class ActivityCarSearchBindingImpl extends ActivityCarSearchBinding implements com.tellalix.car.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The search field, refresh layout and history view have ids but no expressions, so they
        // are mapped to fixed slots 3, 4 and 5.
        sViewsWithIds.put(R.id.edit_search, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.histtory, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ActivityCarSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: 0 is the root, 1 and 2 are the cancel text and the list, and 3 to 5 are the
        // id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCarSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.tellalix.common.widget.SearchView) bindings[3]
            , (com.tellalix.car.widget.dialog.HistoryCarView) bindings[5]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvCar.setTag(null);
        this.tvCanel.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.tellalix.car.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. It is contained in both masks used in
                // executeBindings, so it re-applies the adapter and the listener.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.tellalix.car.viewmodel.CarSearchViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.tellalix.car.adapter.CarSearchAdapter) variable);
        }
        else {
            // An unknown variable id leaves the binding unchanged and reports false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tellalix.car.viewmodel.CarSearchViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // No mask in executeBindings contains 0x1, so a new view model updates no view. The
            // click handler reads mVm only when a tap happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.tellalix.car.adapter.CarSearchAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no ObservableField is registered, so every field change is
        // ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are reset inside the lock so that updates arriving mid-bind set fresh bits
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.tellalix.car.viewmodel.CarSearchViewModel vm = mVm;
        com.tellalix.car.adapter.CarSearchAdapter adapter = mAdapter;

        // 0x6 is the adapter bit or the full bit.
        if ((dirtyFlags & 0x6L) != 0) {

            this.rvCar.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener never changes, so it is attached only when the full bit is set.
            this.tvCanel.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.tellalix.car.viewmodel.CarSearchViewModel vm = mVm;
        // vm.cancel()
        boolean vmJavaLangObjectNull = false;



        // A tap before setVm, or after it is cleared, does nothing.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {




            vm.cancel();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): adapter
        flag 2 (0x4L): null
    flag mapping end*/
}
