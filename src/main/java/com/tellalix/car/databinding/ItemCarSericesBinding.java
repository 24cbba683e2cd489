/*
 * Holds the views of the item_car_serices layout: an ImageView named ivCar, two TextViews named
 * tvCarName and tvContent, and a bindable CarBean item that a subclass applies through setItem.
 * The static inflate overloads create the layout through ViewDataBinding.inflateInternal. The bind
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

public abstract class ItemCarSericesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvContent;

  @Bindable
  protected CarBean mItem;

  /**
   * The three views come in the order the subclass reads them from the mapped layout.
   * _localFieldCount sizes the base class's table of observable slots.
   */
  protected ItemCarSericesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCar, TextView tvCarName, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCar = ivCar;
    this.tvCarName = tvCarName;
    this.tvContent = tvContent;
  }

  @Nullable
  public CarBean getItem() {
    // Returns null until a subclass has set mItem.
    return mItem;
  }

  public abstract void setItem(@Nullable CarBean item);

  @NonNull
  public static ItemCarSericesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged. With false, root only hosts the inflation and
    // does not receive the view as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarSericesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemCarSericesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_car_serices, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCarSericesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCarSericesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result has no parent and is not attached, so the caller has to insert the root view into
    // a hierarchy.
    return (ItemCarSericesBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_car_serices, null, false, component);
  }

  public static ItemCarSericesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCarSericesBinding bind(@NonNull View view, @Nullable Object component) {
    // Creates the binding over a view that has already been inflated, using item_car_serices as
    // its layout id.
    return (ItemCarSericesBinding)bind(component, view, R.layout.item_car_serices);
  }
}
