/*
 * Binding for the car search layout. It exposes its search field, history view, refresh layout,
 * result list and cancel text as final view references, and holds a search view model and a result
 * adapter as bindable variables whose setters the subclass implements. The inflate overloads
 * create the layout from activity_car_search, and the bind overloads wrap a view tree that already
 * exists; every path ends in ViewDataBinding. After creating an instance, callers set the view
 * model and adapter so the subclass can attach them.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellalix.car.R;
import com.tellalix.car.adapter.CarSearchAdapter;
import com.tellalix.car.viewmodel.CarSearchViewModel;
import com.tellalix.car.widget.dialog.HistoryCarView;
import com.tellalix.common.widget.SearchView;

public abstract class ActivityCarSearchBinding extends ViewDataBinding {
  @NonNull
  public final SearchView editSearch;

  @NonNull
  public final HistoryCarView histtory;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCar;

  @NonNull
  public final TextView tvCanel;

  /**
   * Returned by getVm. The subclass setter stores it here and flags a rebind.
   */
  @Bindable
  protected CarSearchViewModel mVm;

  /**
   * Returned by getAdapter. The subclass hands it to rvCar during executeBindings.
   */
  @Bindable
  protected CarSearchAdapter mAdapter;

  /**
   * The search implementation passes 0 for _localFieldCount because it observes no fields.
   */
  protected ActivityCarSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchView editSearch, HistoryCarView histtory, SmartRefreshLayout refreshLayout,
      RecyclerView rvCar, TextView tvCanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editSearch = editSearch;
    this.histtory = histtory;
    this.refreshLayout = refreshLayout;
    this.rvCar = rvCar;
    this.tvCanel = tvCanel;
  }

  public abstract void setVm(@Nullable CarSearchViewModel vm);

  @Nullable
  public CarSearchViewModel getVm() {
    return mVm;
  }

  public abstract void setAdapter(@Nullable CarSearchAdapter adapter);

  @Nullable
  public CarSearchAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Uses the default binding component. With attachToRoot true, the inflated tree becomes a child
   * of root.
   */
  @NonNull
  public static ActivityCarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarSearchBinding>inflateInternal(inflater, R.layout.activity_car_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the views with no parent and does not attach them; the caller places getRoot() where
    // it is needed.
    return ViewDataBinding.<ActivityCarSearchBinding>inflateInternal(inflater, R.layout.activity_car_search, null, false, component);
  }

  public static ActivityCarSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_car_search for the cast to hold.
    return (ActivityCarSearchBinding)bind(component, view, R.layout.activity_car_search);
  }
}
