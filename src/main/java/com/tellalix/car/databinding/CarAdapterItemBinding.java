/*
 * Holds the views of the car_adapter_item layout: an ImageView named ivCarBrand, a TextView named
 * tvHomepageCarName, and a bindable CarBean item that a subclass applies through setItem. The
 * static inflate overloads create the layout through ViewDataBinding.inflateInternal. The bind
 * overloads wrap a view that already exists. The forms without a component use DataBindingUtil's
 * default component.
 */
package com.tellalix.car.databinding;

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

import com.tellalix.car.R;
import com.tellalix.car.bean.CarBean;

public abstract class CarAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCarBrand;

  @NonNull
  public final TextView tvHomepageCarName;

  @Bindable
  protected CarBean mItem;

  /**
   * The view arguments arrive in the order the subclass reads them from the mapped layout, and
   * they are stored as final public fields.
   */
  protected CarAdapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCarBrand, TextView tvHomepageCarName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCarBrand = ivCarBrand;
    this.tvHomepageCarName = tvHomepageCarName;
  }

  @Nullable
  public CarBean getItem() {
    // Returns null until a subclass sets mItem.
    return mItem;
  }

  public abstract void setItem(@Nullable CarBean item);

  @NonNull
  public static CarAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot straight through. With false, root is not given the new view as
    // a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CarAdapterItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.car_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  public static CarAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result, so the caller must add the returned
    // root to a hierarchy.
    return (CarAdapterItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.car_adapter_item, null, false, component);
  }

  public static CarAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarAdapterItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the car_adapter_item layout id to build the binding over a view that was inflated
    // elsewhere.
    return (CarAdapterItemBinding)bind(component, view, R.layout.car_adapter_item);
  }
}
