/*
 * Binds one MessageBean to a message-center row, filling its image, title, description and a count
 * badge. setVariable or setMessageItem stores the item, sets dirty bit 0x1 and asks for a rebind,
 * while invalidateAll sets bit 0x2. executeBindings takes and clears the bits, reads the bean's
 * fields and pushes them into the views. mDirtyFlags is shared between these methods and is only
 * touched inside synchronized(this).
 */
package com.tellalix.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.tellalix.common.base.adapter.binding.RxBindingAdapter;
import com.tellalix.finance.function.message.bean.MessageBean;
import com.tellalix.message.BR;
import com.tellalix.message.R;

public class ItemMsgCenterBindingImpl extends ItemMsgCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // tv_msg_time is found by its id and placed at slot 5. The constructor casts slots 0 to 4
        // to the other views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_msg_time, 5);
    }

    public ItemMsgCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 6 slots, indexes 0 to 5, matching the six casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemMsgCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The tags only serve to locate views while mapping, so they are cleared once the fields
        // hold the views.
        this.ivMsgCenter.setTag(null);
        this.rlMessageService.setTag(null);
        this.tvMsgContent.setTag(null);
        this.tvMsgCount.setTag(null);
        this.tvMsgTitle.setTag(null);
        setRootTag(root);
        // This makes the first pass push values even if no item is ever set, which leaves the
        // texts empty and the badge gone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits, and 0x2 alone still passes the 0x3
                // mask in executeBindings.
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
        boolean variableSet = true;
        // Only BR.messageItem is accepted. Any other id returns false, and a value of another type
        // fails the cast.
        if (BR.messageItem == variableId) {
            setMessageItem((com.tellalix.finance.function.message.bean.MessageBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessageItem(@Nullable com.tellalix.finance.function.message.bean.MessageBean MessageItem) {
        this.mMessageItem = MessageItem;
        synchronized(this) {
            // The bit is OR'd in, so bits already pending are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.messageItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked. Changing the bean after setting it shows nothing until
        // setMessageItem is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a change made during this pass
            // sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageItemSmsDescribe = null;
        com.tellalix.finance.function.message.bean.MessageBean messageItem = mMessageItem;
        int messageItemSmsCount = 0;
        java.lang.Integer messageItemSmsCountJavaLangObjectNull = null;
        int messageItemImgId = 0;
        java.lang.String messageItemTitle = null;
        java.lang.Integer messageItemImgIdJavaLangObjectNull = null;
        int messageItemSmsCountTmhsValue = 0;
        boolean messageItemSmsCountTmhsValueJavaLangBooleanFalse = false;

        // Either the new-item bit or the invalidate bit makes every view refresh.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the strings stay null and the boxed numbers stay null, which
                // safeUnbox later turns into 0.
                if (messageItem != null) {
                    // read messageItem.smsDescribe
                    messageItemSmsDescribe = messageItem.getSmsDescribe();
                    // read messageItem.title
                    messageItemTitle = messageItem.getTitle();
                    // read messageItem.imgId
                    messageItemImgIdJavaLangObjectNull = messageItem.getImgId();
                    // read messageItem.smsCount
                    messageItemSmsCountJavaLangObjectNull = messageItem.getSmsCount();
                }


                // read messageItem.imgId
                messageItemImgId = ViewDataBinding.safeUnbox(messageItemImgIdJavaLangObjectNull);
                // read messageItem.smsCount
                messageItemSmsCount = ViewDataBinding.safeUnbox(messageItemSmsCountJavaLangObjectNull);


                // read (messageItem.smsCount) != (0)
                messageItemSmsCountTmhsValueJavaLangBooleanFalse = (messageItemSmsCount) != (0);
            if((dirtyFlags & 0x3L) != 0) {
                // For example, smsCount 3 gives true and a VISIBLE badge, while smsCount 0 or null
                // gives GONE.
                if(messageItemSmsCountTmhsValueJavaLangBooleanFalse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (messageItem.smsCount) != (0) ? View.VISIBLE : View.GONE
                messageItemSmsCountTmhsValue = messageItemSmsCountTmhsValueJavaLangBooleanFalse?android.view.View.VISIBLE:android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image id goes to loadUrl as an int, and it is 0 when the item or its imgId is
            // null. tvMsgTime is never written by this binding.
            com.tellalix.common.base.adapter.binding.RxBindingAdapter.loadUrl(this.ivMsgCenter, messageItemImgId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgContent, messageItemSmsDescribe);
            this.tvMsgCount.setVisibility(messageItemSmsCountTmhsValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMsgTitle, messageItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageItem
        flag 1 (0x2L): null
        flag 2 (0x4L): (messageItem.smsCount) != (0) ? View.VISIBLE : View.GONE
        flag 3 (0x8L): (messageItem.smsCount) != (0) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
