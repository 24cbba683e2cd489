/*
 * Connects layout resource ids, root-view tags and bindable variable ids to this module's four
 * binding classes. getDataBinder turns a layout id into a local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag equals the expected
 * "layout/<name>_0" string and builds the matching binding. getLayoutId maps such a tag back to a
 * layout id through InnerLayoutIdLookup, and convertBrIdToString reverses the BR constants. Both
 * layout tables and the switch must list the same layouts.
 */
package com.tellalix.message;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellalix.message.databinding.ActivityMessageListBindingImpl;
import com.tellalix.message.databinding.FragmentMessageBindingImpl;
import com.tellalix.message.databinding.ItemMessageListBindingImpl;
import com.tellalix.message.databinding.ItemMsgCenterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMESSAGELIST = 1;

  private static final int LAYOUT_FRAGMENTMESSAGE = 2;

  private static final int LAYOUT_ITEMMESSAGELIST = 3;

  private static final int LAYOUT_ITEMMSGCENTER = 4;

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout does not belong to this module.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_list, LAYOUT_ACTIVITYMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_list, LAYOUT_ITEMMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_msg_center, LAYOUT_ITEMMSGCENTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layoutId skips the switch and returns null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout this class owns, an untagged view is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMESSAGELIST: {
          // The tag must match exactly; any other value for this layout throws an
          // IllegalArgumentException that quotes the received tag.
          if ("layout/activity_message_list_0".equals(tag)) {
            return new ActivityMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if ("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMESSAGELIST: {
          if ("layout/item_message_list_0".equals(tag)) {
            return new ItemMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMSGCENTER: {
          if ("layout/item_msg_center_0".equals(tag)) {
            return new ItemMsgCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_center is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-view variant in which every path returns null or throws. A null or empty array returns
   * null at once. For a known layout only views[0] is checked, and an untagged first view throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_msg_center_0" yields R.layout.item_msg_center. A missing key gives
    // null, which is checked before unboxing to avoid a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 5 give the BR names; any other id gives null, the SparseArray default.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added, and each call builds new instances of them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.m7.imkfsdk.DataBinderMapperImpl());
    result.add(new com.tellalix.common.DataBinderMapperImpl());
    result.add(new com.tellalix.model.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept nested so the table is built only when this class is first used, on the first
   * convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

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
   * Keys must equal the tag strings compared in getDataBinder, or a tag could resolve here yet
   * fail there.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_message_list_0", R.layout.activity_message_list);
      sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
      sKeys.put("layout/item_message_list_0", R.layout.item_message_list);
      sKeys.put("layout/item_msg_center_0", R.layout.item_msg_center);
    }
  }
}
