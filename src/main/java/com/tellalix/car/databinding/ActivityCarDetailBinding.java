/*
 * Binding for the car detail screen's layout. It holds final references to six views from that
 * layout and two bindable variables, a view model and an adapter, whose setters are abstract and
 * implemented by the subclass. The static inflate and bind factories all end in ViewDataBinding
 * with the activity_car_detail resource id: inflate creates the views, and bind wraps views
 * already inflated. Callers obtain an instance from one of these, then call setVm and setAdapter
 * so the subclass can push those values into the views.
 */
package com.tellalix.car.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tellalix.car.R;
import com.tellalix.car.adapter.CarDetailAdapter;
import com.tellalix.car.viewmodel.CarDetailViewModel;

public abstract class ActivityCarDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final RecyclerView rvCarDetail;

  @NonNull
  public final TextView tvCarDetail;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvCarSeries;

  @NonNull
  public final TextView tvNext;

  /**
   * Read back by getVm. Only the subclass setter assigns it, and that setter also marks the
   * binding dirty so the views are refreshed.
   */
  @Bindable
  protected CarDetailViewModel mVm;

  @Bindable
  protected CarDetailAdapter mAdapter;

  /**
   * _localFieldCount is the number of observable fields the subclass watches; the detail
   * implementation passes 2.
   */
  protected ActivityCarDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutTop, RecyclerView rvCarDetail, TextView tvCarDetail,
      TextView tvCarName, TextView tvCarSeries, TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTop = layoutTop;
    this.rvCarDetail = rvCarDetail;
    this.tvCarDetail = tvCarDetail;
    this.tvCarName = tvCarName;
    this.tvCarSeries = tvCarSeries;
    this.tvNext = tvNext;
  }

  public abstract void setVm(@Nullable CarDetailViewModel vm);

  @Nullable
  public CarDetailViewModel getVm() {
    return mVm;
  }

  public abstract void setAdapter(@Nullable CarDetailAdapter adapter);

  @Nullable
  public CarDetailAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Delegates with the default binding component. When attachToRoot is true, the inflated layout
   * is added to root.
   */
  @NonNull
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCarDetailBinding>inflateInternal(inflater, R.layout.activity_car_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCarDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root view is not
    // attached anywhere; the caller has to add getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityCarDetailBinding>inflateInternal(inflater, R.layout.activity_car_detail, null, false, component);
  }

  public static ActivityCarDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCarDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_car_detail; the layout id is passed so
    // the matching binding class is created.
    return (ActivityCarDetailBinding)bind(component, view, R.layout.activity_car_detail);
  }
}
