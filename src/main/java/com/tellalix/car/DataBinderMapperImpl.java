/*
 * Turns an inflated view and a layout id into the binding class for each of the car module's eight
 * data binding layouts. getDataBinder maps the R.layout id through INTERNAL_LAYOUT_ID_LOOKUP to a
 * small local number, then checks that the root view carries the one tag that layout must have
 * before building its binding. getLayoutId runs the reverse path from tag to layout id through
 * InnerLayoutIdLookup, and convertBrIdToString turns a BR id into its variable name. The lookup
 * tables and the switch must list the same layouts and tags. Unknown ids give null or 0, not an
 * error.
 */
package com.tellalix.car;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellalix.car.databinding.ActivityCarDetailBindingImpl;
import com.tellalix.car.databinding.ActivityCarSearchBindingImpl;
import com.tellalix.car.databinding.ActivityCarSeriesBindingImpl;
import com.tellalix.car.databinding.AdapterCarSearchItemBindingImpl;
import com.tellalix.car.databinding.CarAdapterItemBindingImpl;
import com.tellalix.car.databinding.CarItemBlankBindingImpl;
import com.tellalix.car.databinding.FragmentCarBindingImpl;
import com.tellalix.car.databinding.ItemCarSericesBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the car module's layout ids and root tags to binding classes. Layouts it does not know are
 * left to the mappers from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean that the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYCARDETAIL = 1;

  private static final int LAYOUT_ACTIVITYCARSEARCH = 2;

  private static final int LAYOUT_ACTIVITYCARSERIES = 3;

  private static final int LAYOUT_ADAPTERCARSEARCHITEM = 4;

  private static final int LAYOUT_CARADAPTERITEM = 5;

  private static final int LAYOUT_CARITEMBLANK = 6;

  private static final int LAYOUT_FRAGMENTCAR = 7;

  private static final int LAYOUT_ITEMCARSERICES = 8;

  /**
   * Sized for the eight layouts of this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    // R.layout ids are large and not contiguous, so each is mapped to a small local number that
    // the switch can use.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_detail, LAYOUT_ACTIVITYCARDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_search, LAYOUT_ACTIVITYCARSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_car_series, LAYOUT_ACTIVITYCARSERIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_car_search_item, LAYOUT_ADAPTERCARSEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.car_adapter_item, LAYOUT_CARADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.car_item_blank, LAYOUT_CARITEMBLANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car, LAYOUT_FRAGMENTCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_car_serices, LAYOUT_ITEMCARSERICES);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id from another module is absent, get returns 0, the branch is skipped and
    // null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the layout the view was inflated from; a view without one did not come
      // from a data binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCARDETAIL: {
          // The exact tag string is required, so a view from a different layout passed with this
          // id throws instead of being bound to the wrong class.
          if ("layout/activity_car_detail_0".equals(tag)) {
            return new ActivityCarDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARSEARCH: {
          if ("layout/activity_car_search_0".equals(tag)) {
            return new ActivityCarSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARSERIES: {
          if ("layout/activity_car_series_0".equals(tag)) {
            return new ActivityCarSeriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_car_series is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERCARSEARCHITEM: {
          if ("layout/adapter_car_search_item_0".equals(tag)) {
            return new AdapterCarSearchItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_car_search_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARADAPTERITEM: {
          if ("layout/car_adapter_item_0".equals(tag)) {
            return new CarAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for car_adapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CARITEMBLANK: {
          if ("layout/car_item_blank_0".equals(tag)) {
            return new CarItemBlankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for car_item_blank is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAR: {
          if ("layout/fragment_car_0".equals(tag)) {
            return new FragmentCarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARSERICES: {
          if ("layout/item_car_serices_0".equals(tag)) {
            return new ItemCarSericesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_car_serices is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids outside this module's lookup; every known id either returns a binding
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload takes the several root views of one layout; null or empty input gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No layout here has a multi-root binding, so for known ids this only checks the tag and then
    // returns null like the unknown case.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the value for no layout.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/car_item_blank_0" maps to R.layout.car_item_blank; any other string gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Null for any id outside 0 to 5.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three mappers listed, in the order they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tellalix.common.DataBinderMapperImpl());
    result.add(new com.tellalix.model.DataBinderMapperImpl());
    return result;
  }

  /**
   * The reverse of BR: each id maps back to its field name, so the two must change together.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "adapter");
      sKeys.put(3, "vm");
      sKeys.put(4, "messageAdapter");
      sKeys.put(5, "messageItem");
    }
  }

  /**
   * The reverse of the tag checks in getDataBinder; a new layout needs its tag here, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP and a case in the switch, or it gets no binding.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_car_detail_0", R.layout.activity_car_detail);
      sKeys.put("layout/activity_car_search_0", R.layout.activity_car_search);
      sKeys.put("layout/activity_car_series_0", R.layout.activity_car_series);
      sKeys.put("layout/adapter_car_search_item_0", R.layout.adapter_car_search_item);
      sKeys.put("layout/car_adapter_item_0", R.layout.car_adapter_item);
      sKeys.put("layout/car_item_blank_0", R.layout.car_item_blank);
      sKeys.put("layout/fragment_car_0", R.layout.fragment_car);
      sKeys.put("layout/item_car_serices_0", R.layout.item_car_serices);
    }
  }
}
