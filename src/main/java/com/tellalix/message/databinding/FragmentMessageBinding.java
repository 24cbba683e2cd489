/*
 * Base binding for fragment_message. It holds the refresh layout and the message list as final
 * fields, and the adapter and view model as bindable fields read through getters and set by the
 * subclass. The static inflate overloads inflate the layout with or without a parent and a binding
 * component, and bind attaches to a view already inflated from that layout.
 */
package com.tellalix.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellalix.message.R;
import com.tellalix.message.adapter.MessageAdapter;
import com.tellalix.message.viewmodel.MessageViewModel;

/**
 * Holds the views of fragment_message: the refresh layout and the list of message entries. It also
 * holds the bound adapter and view model, whose setters the subclass supplies.
 */
public abstract class FragmentMessageBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the slots the subclass maps.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  @Bindable
  protected MessageAdapter mMessageAdapter;

  @Bindable
  protected MessageViewModel mVm;

  /**
   * The local field count is how many observable fields the subclass watches.
   */
  protected FragmentMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, RecyclerView rvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
  }

  @Nullable
  public MessageAdapter getMessageAdapter() {
    return mMessageAdapter;
  }

  public abstract void setMessageAdapter(@Nullable MessageAdapter messageAdapter);

  @Nullable
  public MessageViewModel getVm() {
    return mVm;
  }

  public abstract void setVm(@Nullable MessageViewModel vm);

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to the given parent.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root is inflated detached.
    return ViewDataBinding.<FragmentMessageBinding>inflateInternal(inflater, R.layout.fragment_message, null, false, component);
  }

  public static FragmentMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds by the fragment_message layout id, so the view should come from that layout.
    return (FragmentMessageBinding)bind(component, view, R.layout.fragment_message);
  }
}
