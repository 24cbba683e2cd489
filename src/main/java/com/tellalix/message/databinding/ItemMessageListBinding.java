/*
 * Abstract binding for the item_message_list layout. It holds six views as final fields and one
 * bindable variable, item, the MessageBean shown by the row. ItemMessageListBindingImpl implements
 * setItem and copies the bean's fields into the text and image views when it rebinds. The static
 * inflate and bind overloads all end in ViewDataBinding.inflateInternal or bind with
 * R.layout.item_message_list.
 */
package com.tellalix.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellalix.finance.function.message.bean.MessageBean;
import com.tellalix.message.R;

public abstract class ItemMessageListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIsRead;

  @NonNull
  public final ImageView ivMessageItem;

  @NonNull
  public final TextView tvMessageContent;

  @NonNull
  public final TextView tvMessageDetail;

  @NonNull
  public final TextView tvMessageTime;

  @NonNull
  public final TextView tvMessageTitle;

  /**
   * Stored by setItem in ItemMessageListBindingImpl and returned unchanged by getItem; may be
   * null.
   */
  @Bindable
  protected MessageBean mItem;

  /**
   * View parameters follow alphabetical field order; the subclass passes them from its bindings
   * array in a different slot order.
   */
  protected ItemMessageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIsRead, ImageView ivMessageItem, TextView tvMessageContent,
      TextView tvMessageDetail, TextView tvMessageTime, TextView tvMessageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIsRead = ivIsRead;
    this.ivMessageItem = ivMessageItem;
    this.tvMessageContent = tvMessageContent;
    this.tvMessageDetail = tvMessageDetail;
    this.tvMessageTime = tvMessageTime;
    this.tvMessageTitle = tvMessageTitle;
  }

  /**
   * Null is accepted. ItemMessageListBindingImpl then shows empty texts, hides ivMessageItem and
   * shows ivIsRead.
   */
  public abstract void setItem(@Nullable MessageBean item);

  @Nullable
  public MessageBean getItem() {
    return mItem;
  }

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component to the deprecated overload that does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMessageListBinding>inflateInternal(inflater, R.layout.item_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false: the row is inflated detached, with no layout params from a parent.
    return ViewDataBinding.<ItemMessageListBinding>inflateInternal(inflater, R.layout.item_message_list, null, false, component);
  }

  public static ItemMessageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on DataBinderMapperImpl returning ItemMessageListBindingImpl for this layout
    // id, which it does when the root tag is "layout/item_message_list_0".
    return (ItemMessageListBinding)bind(component, view, R.layout.item_message_list);
  }
}
