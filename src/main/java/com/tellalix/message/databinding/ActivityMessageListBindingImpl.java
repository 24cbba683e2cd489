/*
 * Binds the message list layout. The constructor maps the views into slots and marks a full
 * refresh. Setting the adapter records a dirty bit and requests a rebind. executeBindings takes
 * and clears the bits under the lock and puts the adapter on rvMessageList when the adapter bit or
 * the full-refresh bit is set. Setting the view model only stores it.
 */
package com.tellalix.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellalix.message.BR;
import com.tellalix.message.R;

/**
 * Binds the adapter to rvMessageList. llNoData and tvRefresh have no expressions; the screen
 * drives them. The view model is held for the layout but no expression reads it.
 */
public class ActivityMessageListBindingImpl extends ActivityMessageListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The empty view and refresh text have no binding tag and are found by these ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_no_data, 2);
        sViewsWithIds.put(R.id.tv_refresh, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityMessageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the tagged rvMessageList and the id-mapped views 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvMessageList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, which the 0x6 mask in executeBindings covers, so the
                // adapter is applied again.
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
        // Unknown ids return false, telling the caller the variable is not part of this layout.
        if (BR.vm == variableId) {
            setVm((com.tellalix.message.viewmodel.MessageListViewModel) variable);
        }
        else if (BR.adapter == variableId) {
            setAdapter((com.tellalix.message.adapter.MessageListAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tellalix.message.viewmodel.MessageListViewModel Vm) {
        // No dirty bit or rebind: nothing in the bindings reads vm.
        this.mVm = Vm;
    }
    @Override
    public void setAdapter(@Nullable com.tellalix.message.adapter.MessageListAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.adapter);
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
            // Snapshot and clear under the lock, so a setter running during binding marks a bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tellalix.message.adapter.MessageListAdapter adapter = mAdapter;

        // 0x6 is the adapter bit 0x2 plus the full-refresh bit 0x4; the vm bit 0x1 is left out.
        if ((dirtyFlags & 0x6L) != 0) {

            this.rvMessageList.setAdapter(adapter);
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
