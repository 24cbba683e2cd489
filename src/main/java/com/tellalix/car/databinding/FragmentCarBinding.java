/*
 * Holds the eight views of the fragment_car layout, a bindable CarAdapter and a bindable
 * CarViewModel; the two setters are left to a subclass. In FragmentCarBindingImpl, setAdapter ends
 * with rvCar receiving the adapter, and a click on tvChat calls the view model's chat method. The
 * static inflate and bind overloads all use R.layout.fragment_car and take DataBindingUtil's
 * default component when none is given.
 */
package com.tellalix.car.databinding;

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
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellalix.car.R;
import com.tellalix.car.adapter.CarAdapter;
import com.tellalix.car.viewmodel.CarViewModel;
import com.tellalix.common.widget.LocationSideBar;

public abstract class FragmentCarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutBar;

  @NonNull
  public final RelativeLayout layoutTop;

  /**
   * LocationSideBar comes from the common widget package. This binding only holds the reference
   * and binds nothing to it.
   */
  @NonNull
  public final LocationSideBar lsb;

  @NonNull
  public final RecyclerView rvCar;

  /**
   * A SmartRefreshLayout from the scwang library, exposed here as a plain view reference.
   */
  @NonNull
  public final SmartRefreshLayout srf;

  @NonNull
  public final TextView tvCarDetail;

  @NonNull
  public final TextView tvCenter;

  /**
   * Declared as an ImageView. In FragmentCarBindingImpl it carries the click listener that calls
   * vm.chat().
   */
  @NonNull
  public final ImageView tvChat;

  @Bindable
  protected CarAdapter mAdapter;

  @Bindable
  protected CarViewModel mVm;

  /**
   * The argument order must match the subclass call. FragmentCarBindingImpl passes slots 3, 4, 7,
   * 2, 6, 5, 8 and 1 of its bindings array, in that order.
   */
  protected FragmentCarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutBar, RelativeLayout layoutTop, LocationSideBar lsb, RecyclerView rvCar,
      SmartRefreshLayout srf, TextView tvCarDetail, TextView tvCenter, ImageView tvChat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutBar = layoutBar;
    this.layoutTop = layoutTop;
    this.lsb = lsb;
    this.rvCar = rvCar;
    this.srf = srf;
    this.tvCarDetail = tvCarDetail;
    this.tvCenter = tvCenter;
    this.tvChat = tvChat;
  }

  @Nullable
  public CarAdapter getAdapter() {
    // Returns null until setAdapter has run in a subclass.
    return mAdapter;
  }

  /**
   * In FragmentCarBindingImpl this sets dirty bit 0x2, and the next executeBindings passes the
   * adapter to rvCar.
   */
  public abstract void setAdapter(@Nullable CarAdapter adapter);

  @Nullable
  public CarViewModel getVm() {
    return mVm;
  }

  /**
   * In FragmentCarBindingImpl the view model is not written into any view; it is read only when
   * tvChat is clicked.
   */
  public abstract void setVm(@Nullable CarViewModel vm);

  @NonNull
  public static FragmentCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentCarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_car, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the result, so the caller places the root.
    return (FragmentCarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_car, null, false, component);
  }

  public static FragmentCarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already exists, with fragment_car as its layout id.
    return (FragmentCarBinding)bind(component, view, R.layout.fragment_car);
  }
}
