/*
 * Keeps the currently selected filters as process-wide static state, keyed by dictionary codes
 * from C.Dict. Callers add, look up and remove entries, and addAll replaces the whole selection.
 * getAllFilter returns a map of new FilterData objects, so setting a field on a returned entry
 * leaves the held entry untouched. clearFilter empties the selection but puts back a city filter
 * when a saved current location code other than "0" exists. deldectUpFilter removes only the car
 * keys that getDictMap labels.
 */
package com.elnoria.hschefu.shop.util;

import com.google.gson.internal.LinkedTreeMap;
import com.elnoria.hschefu.shop.C;
import com.elnoria.hschefu.shop.bean.FilterData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FilterManager {

    /**
     * Gson's LinkedTreeMap iterates in insertion order, so getAllFilter returns the filters in the
     * order they were added.
     */
    private static LinkedTreeMap<String, FilterData> holderMap = new LinkedTreeMap<>();
    /**
     * getDictMap refills this map on every call; put overwrites existing keys, so repeated calls
     * do not grow it.
     */
    private static Map<String, Object> dictMap = new HashMap<>();

    public static Map<String, Object> getDictMap() {
        dictMap.put(C.Dict.INSTANCE.getCAR_TYPE(), "车型");
        dictMap.put(C.Dict.INSTANCE.getCAR_LOCAL(), "车牌所在地");
        dictMap.put(C.Dict.INSTANCE.getCAR_LABER(), "热门车");
        dictMap.put(C.Dict.INSTANCE.getCAR_AGE(), "车龄");
        dictMap.put(C.Dict.INSTANCE.getCAR_MILEAGE(), "行驶里程 ");
        dictMap.put(C.Dict.INSTANCE.getCAR_MI(), "排量");
        dictMap.put(C.Dict.INSTANCE.getCAR_STANDARD(), "排放标准");
        dictMap.put(C.Dict.INSTANCE.getCAR_COLOR(), "颜色");
        dictMap.put(C.Dict.INSTANCE.getCAR_BOX(), "变速箱");
        dictMap.put(C.Dict.INSTANCE.getCAR_SEAT(), "座位数");
        dictMap.put(C.Dict.INSTANCE.getCAR_FUEL(), "燃油类型");
        dictMap.put(C.Dict.INSTANCE.getCAR_NATIONALITY(), "国别");
        return dictMap;
    }

    public static void addFilter(String key, FilterData data) {
        // An existing entry under the same key is replaced.
        holderMap.put(key, data);
    }

    public static FilterData findFilter(String key) {
        return holderMap.get(key);
    }

    public static void delectFilter(String key) {
        holderMap.remove(key);
    }

    public static LinkedTreeMap<String, FilterData> getAllFilter() {
        LinkedTreeMap<String, FilterData> copy = new LinkedTreeMap<>();
        Set<String> set = holderMap.keySet();
        for (String key : set) {
            // Builds a new FilterData for each key and fills it with the six fields read from the
            // held entry.
            FilterData data = new FilterData();
            FilterData filterData = holderMap.get(key);
            data.setName(filterData.getName());
            data.setCode(filterData.getCode());
            data.setMax(filterData.getMax());
            data.setMin(filterData.getMin());
            data.setMap(filterData.getMap());
            data.setExt(filterData.getExt());
            copy.put(key, data);
        }

        return copy;
    }

    public static void clearFilter() {
        holderMap.clear();
        // A missing saved code counts as "0". Only a real code, for example "131", brings back a
        // city filter, named from CURRENT_LOCATION, or "全国" if that value is missing.
        if (!(SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") == null ? "0" : SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE")).equals("0")) {
            FilterData city = new FilterData();
            city.setCode(SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE") == null ? "0" : SharedPreferenceUtil.getValue("CURRENT_LOCATION_CODE"));
            city.setName(SharedPreferenceUtil.getValue("CURRENT_LOCATION") == null ? "全国" : SharedPreferenceUtil.getValue("CURRENT_LOCATION"));
            addFilter(C.Dict.INSTANCE.getCITY(), city);
        }
    }

    public static void addAll(LinkedTreeMap<String, FilterData> map) {
        // Clearing before putAll makes the held map match the given one exactly, instead of
        // merging the two.
        holderMap.clear();
        holderMap.putAll(map);
    }

    public static void deldectUpFilter() {
        // These removals use the same keys that getDictMap labels; the CITY key is not among them,
        // so a city filter survives.
        holderMap.remove(C.Dict.INSTANCE.getCAR_TYPE());
        holderMap.remove(C.Dict.INSTANCE.getCAR_LOCAL());
        holderMap.remove(C.Dict.INSTANCE.getCAR_LABER());
        holderMap.remove(C.Dict.INSTANCE.getCAR_AGE());
        holderMap.remove(C.Dict.INSTANCE.getCAR_MILEAGE());
        holderMap.remove(C.Dict.INSTANCE.getCAR_MI());
        holderMap.remove(C.Dict.INSTANCE.getCAR_STANDARD());
        holderMap.remove(C.Dict.INSTANCE.getCAR_COLOR());
        holderMap.remove(C.Dict.INSTANCE.getCAR_BOX());
        holderMap.remove(C.Dict.INSTANCE.getCAR_SEAT());
        holderMap.remove(C.Dict.INSTANCE.getCAR_FUEL());
        holderMap.remove(C.Dict.INSTANCE.getCAR_NATIONALITY());

    }
}
