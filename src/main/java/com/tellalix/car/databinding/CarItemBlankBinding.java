/*
 * Holds the views of the car_item_blank layout: a single TextView named tvLetterName and a
 * bindable CarBean item that a subclass applies through setItem. The static inflate methods create
 * the layout with ViewDataBinding.inflateInternal. The bind methods wrap an existing view. When no
 * component is given, DataBindingUtil's default component is used.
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

public abstract class CarItemBlankBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLetterName;

  @Bindable
  protected CarBean mItem;

  /**
   * Stores the one mapped TextView. _localFieldCount is the number of observable slots the
   * subclass uses.
   */
  protected CarItemBlankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLetterName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLetterName = tvLetterName;
  }

  @Nullable
  public CarBean getItem() {
    // Returns null until a subclass has assigned mItem.
    return mItem;
  }

  public abstract void setItem(@Nullable CarBean item);

  @NonNull
  public static CarItemBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root and attach flag go through unchanged. With false, root is not given the inflated
    // view as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarItemBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (CarItemBlankBinding)ViewDataBinding.inflateInternal(inflater, R.layout.car_item_blank, root, attachToRoot, component);
  }

  @NonNull
  public static CarItemBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarItemBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the returned root view is detached until the caller adds it to
    // a hierarchy.
    return (CarItemBlankBinding)ViewDataBinding.inflateInternal(inflater, R.layout.car_item_blank, null, false, component);
  }

  public static CarItemBlankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarItemBlankBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding over a view that already exists, with car_item_blank as its layout id.
    return (CarItemBlankBinding)bind(component, view, R.layout.car_item_blank);
  }
}
