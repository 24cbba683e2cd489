/*
 * Shows one MessageBean in a message list row. It copies the bean's title, description and publish
 * time into text views, loads its image URL into ivMessageItem and sets two visibilities from the
 * bean. setItem sets dirty bit 0x1 and invalidateAll sets bit 0x2, and each then calls
 * requestRebind. executeBindings later takes and clears the bits under the object lock and writes
 * to the views only when one of those two bits was set. No observable fields are registered, so
 * changes inside the same bean reach the views only after setItem or invalidateAll runs again.
 */
package com.tellalix.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellalix.message.BR;
import com.tellalix.message.R;

public class ItemMessageListBindingImpl extends ItemMessageListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only tv_message_detail is found by id, into slot 6; mapBindings fills slots 0 to 5 for the
    // other views.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_message_detail, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ItemMessageListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the length of the bindings array: the root LinearLayout in slot 0 plus six child views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ItemMessageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots map as 4 ivIsRead, 2 ivMessageItem, 5 tvMessageContent, 6 tvMessageDetail, 1
    // tvMessageTime and 3 tvMessageTitle. The 0 is the local observable field count.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // The tags used to find the views are cleared. tvMessageDetail, located by id, is left alone.
    this.ivIsRead.setTag(null);
    this.ivMessageItem.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvMessageContent.setTag(null);
    this.tvMessageTime.setTag(null);
    this.tvMessageTitle.setTag(null);
    setRootTag(root);
    // Guarantees an initial bind even if setItem is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of OR-ing, which replaces the all-ones starting value. Bit 0x2 alone
        // passes the 0x3 test in executeBindings.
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
    // Only BR.item (1) is accepted. Other ids return false, and a value that is not a MessageBean
    // throws ClassCastException.
    if (BR.item == variableId) {
      setItem((com.tellalix.finance.function.message.bean.MessageBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.tellalix.finance.function.message.bean.MessageBean Item) {
    this.mItem = Item;
    synchronized(this) {
      // The bit is set before requestRebind so the scheduled pass sees the change.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so every change report is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing together under the lock means a setter running during this pass sets
      // bits for the next pass rather than losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer itemSmsStatus = null;
    int viewVisibility = 0;
    int imageViewVisibility = 0;
    java.lang.String smsDescribe = null;
    java.lang.String itemSmsTitle = null;
    java.lang.String itemPublishTime = null;
    java.lang.String itemSmsImage = null;
    boolean itemSmsStatusIsZero = false;
    boolean itemSmsImageNotNull = false;
    com.tellalix.finance.function.message.bean.MessageBean item = mItem;

    // With item null the getters are skipped. safeUnbox turns the null status into 0, so ivIsRead
    // is VISIBLE; the null image makes ivMessageItem GONE; and the three texts are set to null.
    if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.smsTitle
                    itemSmsTitle = item.getSmsTitle();
                    // read item.publishTime
                    itemPublishTime = item.getPublishTime();
                    // read item.smsDescribe
                    smsDescribe = item.getSmsDescribe();
                    // read item.smsStatus
                    itemSmsStatus = item.getSmsStatus();
                    // read item.smsImage
                    itemSmsImage = item.getSmsImage();
                }

                // read safeUnbox(item.smsStatus) == 0
                itemSmsStatusIsZero = (safeUnbox(itemSmsStatus) == 0);
                // read item.smsImage != null
                itemSmsImageNotNull = (itemSmsImage != null);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSmsImageNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read item.smsImage != null ? View.VISIBLE : View.GONE
                imageViewVisibility = (itemSmsImageNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSmsStatusIsZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read safeUnbox(item.smsStatus) == 0 ? View.VISIBLE : View.GONE
                viewVisibility = (itemSmsStatusIsZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
    }

    // Example: smsStatus 1 with a non-null smsImage gives ivIsRead GONE and ivMessageItem VISIBLE.
    // loadUrl gets a null placeholder drawable in every case.
    if ((dirtyFlags & 0x3L) != 0) {
        this.ivIsRead.setVisibility(viewVisibility);
        this.ivMessageItem.setVisibility(imageViewVisibility);
        com.tellalix.common.base.adapter.binding.RxBindingAdapter.loadUrl(this.ivMessageItem, itemSmsImage, (android.graphics.drawable.Drawable) null);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessageContent, smsDescribe);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessageTime, itemPublishTime);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessageTitle, itemSmsTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): safeUnbox(item.smsStatus) == 0 ? View.VISIBLE : View.GONE (false)
      flag 3 (0x8L): safeUnbox(item.smsStatus) == 0 ? View.VISIBLE : View.GONE (true)
      flag 4 (0x10L): item.smsImage != null ? View.VISIBLE : View.GONE (false)
      flag 5 (0x20L): item.smsImage != null ? View.VISIBLE : View.GONE (true)
    flag mapping end*/
}
