/*
 * Concrete binding for the car detail layout. It shows the view model's brand and series names in
 * two TextViews, gives the RecyclerView its adapter and routes taps on the next view to the view
 * model. Setters and observable-field callbacks only OR bits into mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, re-reads only the
 * values whose bits are set, re-registers listeners on the two ObservableFields and updates the
 * matching views. Clicks come back through _internalCallbackOnClick, which passes the current
 * adapter to vm.onclick.
 */
package com.tellalix.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.BR;
import com.tellalix.car.R;

public class ActivityCarDetailBindingImpl extends ActivityCarDetailBinding implements com.tellalix.car.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expression are given fixed slots here, 5 for the top
        // layout and 6 for the detail text, so that mapBindings places them in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_top, 5);
        sViewsWithIds.put(R.id.tv_car_detail, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityCarDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array: slots 0 to 4 hold the views with expressions and
        // slots 5 and 6 hold the id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCarDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields match the two ObservableFields registered under ids 0 and 1 in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvCarDetail.setTag(null);
        this.tvCarName.setTag(null);
        this.tvCarSeries.setTag(null);
        this.tvNext.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.tellalix.car.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings fills every view and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit. Every mask in executeBindings (0x17, 0x15, 0x16,
                // 0x18) includes it, so this single bit refreshes both texts, the adapter and the
                // listener.
                mDirtyFlags = 0x10L;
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
        // Returns false for variable ids that this layout does not declare, so callers can tell
        // that the value was not applied.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.tellalix.car.viewmodel.CarDetailViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.tellalix.car.adapter.CarDetailAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tellalix.car.viewmodel.CarDetailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x4 is in both 0x15 and 0x16, so a new view model re-reads both names and moves the
            // field listeners over to its fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.tellalix.car.adapter.CarDetailAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // 0x8 appears only in mask 0x18, so changing the adapter touches nothing but the
            // RecyclerView.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.adapter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids 0 and 1 are the ones passed to updateRegistration for the series field and the
        // brand field.
        switch (localFieldId) {
            case 0 :
                return onChangeVmCarSericesName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmCarBrandName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmCarSericesName(androidx.databinding.ObservableField<java.lang.String> VmCarSericesName, int fieldId) {
        // Only a whole-field change (BR._all) sets a bit. Returning true tells the base class that
        // a rebind is needed, and false ignores the event.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCarBrandName(androidx.databinding.ObservableField<java.lang.String> VmCarBrandName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset inside the lock. A change that arrives while the
            // views are being bound sets a fresh bit and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> vmCarSericesName = null;
        androidx.databinding.ObservableField<java.lang.String> vmCarBrandName = null;
        java.lang.String vmCarSericesNameGet = null;
        java.lang.String vmCarBrandNameGet = null;
        com.tellalix.car.viewmodel.CarDetailViewModel vm = mVm;
        com.tellalix.car.adapter.CarDetailAdapter adapter = mAdapter;

        // 0x17 combines the series, brand, vm and full bits. An adapter-only change (0x8) skips
        // every view-model read.
        if ((dirtyFlags & 0x17L) != 0) {

                // 0x15 is series, vm or full. For example, when only the brand field changes
                // (0x2), this block is skipped and the series text is left alone.
                if((dirtyFlags & 0x15L) != 0) {

                        if (vm != null) {
                            // read vm.carSericesName
                            vmCarSericesName = vm.getCarSericesName();
                        }
                        // Runs even when the field is null, so the listener on the previous field
                        // is dropped when the vm is null or returns a different object.
                        updateRegistration(0, vmCarSericesName);

                        if (vmCarSericesName != null) {
                            // read vm.carSericesName.get()
                            vmCarSericesNameGet = vmCarSericesName.get();
                        }
                }
                if((dirtyFlags & 0x16L) != 0) {

                        if (vm != null) {
                            // read vm.carBrandName
                            vmCarBrandName = vm.getCarBrandName();
                        }
                        // Keeps id 1 registered on the current brand field, which means its later
                        // set calls reach onChangeVmCarBrandName.
                        updateRegistration(1, vmCarBrandName);

                        if (vmCarBrandName != null) {
                            // read vm.carBrandName.get()
                            vmCarBrandNameGet = vmCarBrandName.get();
                        }
                }
        }
        // 0x18 is the adapter bit or the full bit.
        if ((dirtyFlags & 0x18L) != 0) {

            this.rvCarDetail.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The brand name goes into tvCarName and the series name into tvCarSeries. Either one
            // may be null when the vm or its field is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, vmCarBrandNameGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarSeries, vmCarSericesNameGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The listener object never changes, so it is attached only on a full rebind.
            this.tvNext.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.tellalix.car.viewmodel.CarDetailViewModel vm = mVm;
        // adapter
        com.tellalix.car.adapter.CarDetailAdapter adapter = mAdapter;
        boolean vmJavaLangObjectNull = false;



        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {



            // The adapter may be null when it has not been set yet.
            vm.onclick(adapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.carSericesName
        flag 1 (0x2L): vm.carBrandName
        flag 2 (0x4L): vm
        flag 3 (0x8L): adapter
        flag 4 (0x10L): null
    flag mapping end*/
}
