/*
 * Sorts city and car-brand lists by pinyin and inserts a header entry before each run of entries
 * that share a first letter, which suits alphabetical index lists. Each method sorts the caller's
 * list in place with its comparator, then walks it once and opens a new group whenever the first
 * pinyin character changes. Entries whose pinyin is "#" (cities) or starts with '#' (brands) sort
 * after all others. The input list must hold at least one element, because the first pinyin is
 * read before the loop.
 */
package com.elnoria.hschefu.shop.util;

import com.elnoria.hschefu.shop.bean.CarBrandBean;
import com.elnoria.hschefu.shop.bean.CityBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {


    /**
     * 按城市拼音排序并按首字母分组
     */
    @Deprecated
    public static List<List<CityBean>> sortCity(List<CityBean> cityBeanList){

        // Returns one inner list per first letter, each starting with a header CityBean whose name
        // is the full pinyin of the first city in that group. Example: anshan, beijing, anqing
        // sorts to anqing, anshan, beijing and yields [header anqing, anqing, anshan] and [header
        // beijing, beijing].
        CityComparator cityComparator = new CityComparator();
        Collections.sort(cityBeanList,cityComparator);
        int num = cityBeanList.size();
        List<List<CityBean>> list = new ArrayList<>();
        List<CityBean> beanList = null;
        char py = cityBeanList.get(0).getPinyin().charAt(0);
        for(int i = 0;i<num;i++){
            CityBean PYcity = cityBeanList.get(i);
            if (i == 0){
                beanList = new ArrayList<>();
                CityBean cb = new CityBean();
                cb.setName(PYcity.getPinyin());
                beanList.add(cb);
                beanList.add(PYcity);
            }else {

                if (py == PYcity.getPinyin().charAt(0)){
                    beanList.add(PYcity);
                }else {
                    // A new first letter closes the current group before the next one is started.
                    list.add(beanList);
                    py = PYcity.getPinyin().charAt(0);
                    beanList = new ArrayList<>();
                    CityBean cb = new CityBean();
                    cb.setName(PYcity.getPinyin());
                    beanList.add(cb);
                    beanList.add(PYcity);
                }

            }

        }
        // 最后一组也要加入结果
        if (beanList != null) {
            list.add(beanList);
        }

        return list;
    }

    public static ArrayList<CityBean> sortCityList(ArrayList<CityBean> cityBeanList){

        // Flat variant of sortCity, with the same headers and order in a single list, e.g. header
        // anqing, anqing, anshan, header beijing, beijing.
        CityComparator cityComparator = new CityComparator();
        Collections.sort(cityBeanList,cityComparator);
        int num = cityBeanList.size();
        ArrayList<CityBean> beanList = new ArrayList<>();
        char py = cityBeanList.get(0).getPinyin().charAt(0);
        for(int i = 0;i<num;i++){
            CityBean PYcity = cityBeanList.get(i);
            if (i == 0){
                CityBean cb = new CityBean();
                cb.setName(PYcity.getPinyin());
                beanList.add(cb);
                beanList.add(PYcity);
            }else {

                if (py == PYcity.getPinyin().charAt(0)){
                    beanList.add(PYcity);
                }else {
                    py = PYcity.getPinyin().charAt(0);
                    CityBean cb = new CityBean();
                    cb.setName(PYcity.getPinyin());
                    beanList.add(cb);
                    beanList.add(PYcity);
                }

            }

        }

        return beanList;
    }

    /**
     * Cities whose pinyin equals "#" go last, and the rest are ordered by String.compareTo. That
     * compares UTF-16 code units, so upper and lower case are not merged.
     */
    private static class CityComparator  implements Comparator<CityBean> {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            if(o2.getPinyin().equals("#")){
                return o1.getPinyin().equals("#") ? 0 : -1;
            }
            if(o1.getPinyin().equals("#")){
                return 1;
            }
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }

    /**
     * Unlike the city headers, each brand header holds only the first pinyin character, stored in
     * car_brand_name_cn. For example, aston and audi share one header named a placed before them.
     */
    public static ArrayList<CarBrandBean> sortBrandList(List<CarBrandBean> brandBeanArrayList){
        BrandComparator brandComparator = new BrandComparator();
        Collections.sort(brandBeanArrayList,brandComparator);
        int num = brandBeanArrayList.size();
        ArrayList<CarBrandBean> beanList = new ArrayList<>();
        char py = brandBeanArrayList.get(0).getCar_brand_name_pinyin().charAt(0);
        for(int i = 0;i<num;i++){
            CarBrandBean PY_Brand = brandBeanArrayList.get(i);
            if (i == 0){
                CarBrandBean cb = new CarBrandBean();
                cb.setCar_brand_name_cn(String.valueOf(PY_Brand.getCar_brand_name_pinyin().charAt(0)));
                beanList.add(cb);
                beanList.add(PY_Brand);
            }else {

                if (py == PY_Brand.getCar_brand_name_pinyin().charAt(0)){
                    beanList.add(PY_Brand);
                }else {
                    py = PY_Brand.getCar_brand_name_pinyin().charAt(0);
                    CarBrandBean cb = new CarBrandBean();
                    cb.setCar_brand_name_cn(String.valueOf(PY_Brand.getCar_brand_name_pinyin().charAt(0)));
                    beanList.add(cb);
                    beanList.add(PY_Brand);
                }

            }

        }
        return beanList;
    }

    private static class BrandComparator  implements Comparator<CarBrandBean> {
        @Override
        public int compare(CarBrandBean o1, CarBrandBean o2) {
            // Only the first character is checked, so any pinyin starting with '#' sorts last.
            // Within each side, ordering falls back to the full pinyin.
            boolean last1 = o1.getCar_brand_name_pinyin().charAt(0) == '#', last2 = o2.getCar_brand_name_pinyin().charAt(0) == '#';
            if (last1 != last2) {
                return last1 ? 1 : -1;
            }
            return o1.getCar_brand_name_pinyin().compareTo(o2.getCar_brand_name_pinyin());
        }
    }
}
