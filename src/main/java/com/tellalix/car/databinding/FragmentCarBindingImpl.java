/*
 * Binds the car fragment layout to a CarViewModel and a CarAdapter. Only two views are affected:
 * rvCar gets the adapter, and tvChat gets one click callback, created in the constructor, that
 * calls vm.chat(). No observable is registered. Updates therefore come only from setVm, setAdapter
 * or invalidateAll setting bits in mDirtyFlags, and executeBindings takes and clears those bits
 * under the lock. Each click reads mVm at the moment it happens, through _internalCallbackOnClick.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;
import com.tellalix.car.R;

public class FragmentCarBindingImpl extends FragmentCarBinding implements com.tellalix.car.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These six views have no binding expression, so they are located by id and placed in
        // slots 3 to 8. Slots 1 and 2, tvChat and rvCar, are found by their tags.
        sViewsWithIds.put(R.id.layout_bar, 3);
        sViewsWithIds.put(R.id.layout_top, 4);
        sViewsWithIds.put(R.id.tv_car_detail, 5);
        sViewsWithIds.put(R.id.srf, 6);
        sViewsWithIds.put(R.id.lsb, 7);
        sViewsWithIds.put(R.id.tv_center, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentCarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root RelativeLayout, 1 is tvChat, 2 is rvCar, and 3 to 8 are the
        // views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentCarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.tellalix.common.widget.LocationSideBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvCar.setTag(null);
        // The tags that located these views are cleared once the views are stored.
        this.tvChat.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.tellalix.car.generated.callback.OnClickListener(this, 1);
        // This must come after mCallback1 is created. It sets 0x4, which both masks include, so
        // the first pass sets rvCar's adapter, null if none has been set, and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x4 alone already selects both binding
                // blocks.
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
            setVm((com.tellalix.car.viewmodel.CarViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.tellalix.car.adapter.CarAdapter) variable);
        }
        else {
            // Returns false for a variable id this layout does not use, which tells the caller the
            // value was ignored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tellalix.car.viewmodel.CarViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is in neither mask (0x6, 0x4), so the rebind this schedules changes no view.
            // The new model still takes effect because the click handler reads mVm at the time of
            // the click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.tellalix.car.adapter.CarAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x2 falls only inside the 0x6 mask, so only rvCar's adapter is re-applied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered in this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock keeps bits set by a concurrent setter for the
            // next pass.
            mDirtyFlags = 0;
        }
        com.tellalix.car.viewmodel.CarViewModel vm = mVm;
        com.tellalix.car.adapter.CarAdapter adapter = mAdapter;
        // 0x6 is 0x2|0x4. For example, after setVm alone the flags are 0x1, and 0x1 & 0x6 is 0, so
        // the adapter is not set again.
        if ((dirtyFlags & 0x6L) != 0) {

            this.rvCar.setAdapter(adapter);
        }
        // Only a full invalidation attaches the listener. mCallback1 never changes, so attaching
        // it once is enough.
        if ((dirtyFlags & 0x4L) != 0) {

            this.tvChat.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because only callback 1 exists. The view model is read at click
        // time, and when it is null the click does nothing.
        com.tellalix.car.viewmodel.CarViewModel vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.chat();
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
