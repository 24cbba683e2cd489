/*
 * Abstract binding for the item_msg_center layout. It exposes six views as final fields and one
 * bindable variable, messageItem, the MessageBean for the row, whose setter a layout-specific
 * subclass implements. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * bind with R.layout.item_msg_center. DataBinderMapperImpl builds ItemMsgCenterBindingImpl for
 * that layout when the root tag is "layout/item_msg_center_0".
 */
package com.tellalix.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellalix.finance.function.message.bean.MessageBean;
import com.tellalix.message.R;

public abstract class ItemMsgCenterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMsgCenter;

  @NonNull
  public final RelativeLayout rlMessageService;

  @NonNull
  public final TextView tvMsgContent;

  @NonNull
  public final TextView tvMsgCount;

  @NonNull
  public final TextView tvMsgTime;

  @NonNull
  public final TextView tvMsgTitle;

  /**
   * Returned as-is by getMessageItem; may be null.
   */
  @Bindable
  protected MessageBean mMessageItem;

  /**
   * View arguments follow alphabetical field order and arrive already located in the inflated
   * layout.
   */
  protected ItemMsgCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMsgCenter, RelativeLayout rlMessageService, TextView tvMsgContent,
      TextView tvMsgCount, TextView tvMsgTime, TextView tvMsgTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMsgCenter = ivMsgCenter;
    this.rlMessageService = rlMessageService;
    this.tvMsgContent = tvMsgContent;
    this.tvMsgCount = tvMsgCount;
    this.tvMsgTime = tvMsgTime;
    this.tvMsgTitle = tvMsgTitle;
  }

  /**
   * Abstract, so the subclass decides how the bean reaches the views; null is accepted.
   */
  public abstract void setMessageItem(@Nullable MessageBean messageItem);

  @Nullable
  public MessageBean getMessageItem() {
    return mMessageItem;
  }

  @NonNull
  public static ItemMsgCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component to the deprecated overload that performs
    // the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMsgCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMsgCenterBinding>inflateInternal(inflater, R.layout.item_msg_center, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMsgCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMsgCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the view is inflated detached, with no layout params from a parent.
    return ViewDataBinding.<ItemMsgCenterBinding>inflateInternal(inflater, R.layout.item_msg_center, null, false, component);
  }

  public static ItemMsgCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMsgCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast throws ClassCastException if the mapper returns another binding type for this view.
    return (ItemMsgCenterBinding)bind(component, view, R.layout.item_msg_center);
  }
}
