/*
 * Binding for the car series layout. It holds the series list and two name TextViews as final
 * views, plus a series view model and a series adapter as bindable variables whose setters are
 * left abstract for an implementing subclass. Every factory resolves to the activity_car_series
 * resource: inflate builds new views, and bind attaches to views that already exist. Typical use
 * is to inflate or bind first, then set the view model and adapter.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tellalix.car.R;
import com.tellalix.car.adapter.CarSeriesAdapter;
import com.tellalix.car.viewmodel.CarSeriesViewModel;

public abstract class ActivityCarSeriesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCarList;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvCarSeries;

  /**
   * Exposed by getVm. The abstract setVm has to store it here for the getter to see it.
   */
  @Bindable
  protected CarSeriesViewModel mVm;

  @Bindable
  protected CarSeriesAdapter mAdapter;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will register.
   */
  protected ActivityCarSeriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvCarList, TextView tvCarName, TextView tvCarSeries) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCarList = rvCarList;
    this.tvCarName = tvCarName;
    this.tvCarSeries = tvCarSeries;
  }

  public abstract void setVm(@Nullable CarSeriesViewModel vm);

  @Nullable
  public CarSeriesViewModel getVm() {
    return mVm;
  }

  public abstract void setAdapter(@Nullable CarSeriesAdapter adapter);

  @Nullable
  public CarSeriesAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Passes the default component. When attachToRoot is true, root receives the inflated tree.
   */
  @NonNull
  public static ActivityCarSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarSeriesBinding>inflateInternal(inflater, R.layout.activity_car_series, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: the parent is null and attachToRoot is false.
    return ViewDataBinding.<ActivityCarSeriesBinding>inflateInternal(inflater, R.layout.activity_car_series, null, false, component);
  }

  public static ActivityCarSeriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarSeriesBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind, which assumes the view was inflated from
    // activity_car_series.
    return (ActivityCarSeriesBinding)bind(component, view, R.layout.activity_car_series);
  }
}
