/*
 * Holds the views of the adapter_car_search_item layout: two TextView references and a bindable
 * CarBean item whose setter is left to a subclass. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the same layout id. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package com.tellalix.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.R;
import com.tellalix.car.bean.CarBean;

public abstract class AdapterCarSearchItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvGoBuy;

  @Bindable
  protected CarBean mItem;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass registers. The
   * two views are the ones the subclass pulls out of the mapped layout.
   */
  protected AdapterCarSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCarName, TextView tvGoBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCarName = tvCarName;
    this.tvGoBuy = tvGoBuy;
  }

  @Nullable
  public CarBean getItem() {
    // Returns null until a subclass assigns mItem.
    return mItem;
  }

  public abstract void setItem(@Nullable CarBean item);

  @NonNull
  public static AdapterCarSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed on unchanged. With false, the inflated view is not added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterCarSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (AdapterCarSearchItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_search_item, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterCarSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterCarSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attach is false, so the returned root view has no parent and the
    // caller has to add it to a hierarchy.
    return (AdapterCarSearchItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.adapter_car_search_item, null, false, component);
  }

  public static AdapterCarSearchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterCarSearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated instead of inflating a new one. The layout id selects
    // which binding type is created.
    return (AdapterCarSearchItemBinding)bind(component, view, R.layout.adapter_car_search_item);
  }
}
