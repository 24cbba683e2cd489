/*
 * Holds optional, nullable filter and sort criteria together with a nested pager for a paged
 * query. Callers set only the fields they need, and unset ones stay null. setlpn fills the plate
 * list from a bracketed, comma-separated string. toString renders most fields one per line for
 * logging.
 */
package com.elnoria.hschefu.shop.bean

class PostPageBean {

    var brandId: String? = null
    var city: String? = null
    var color: String? = null
    var desc: Int? = null
    var fuelType: String? = null
    var gearbox: String? = null
    var id: String? = null
    var keyWord: String? = null
    var local: Int? = null
    var maxAge: Int? = null
    var maxMileage: Int? = null
    var maxMl: Int? = null
    var maxPrice: Int? = null
    var minAge: Int? = null
    var minMileage: Int? = null
    var minMl: Int? = null
    var minPrice: Int? = null
    var mlStandard: Int? = null
    var modelId: String? = null
    var nationality: String? = null
    var order: String? = null
    var pager: PagerBean? = null
    var seat: Int? = null
    var type: String? = null
    var labels: List<String>? = null
    var lpn: List<String>? = null


    /** 将形如 "[a,b,c]" 的字符串拆分为车牌列表 */
    fun setlpn(str: String){
        // Only the square brackets are removed and the text is split on commas, with no trimming.
        // For example, "[A1, B2]" becomes ["A1", " B2"], keeping the leading space.
        val sss= str.replace("[","").replace("]","")
            var data=sss.split(",")
           // This replaces any earlier list and does not append to it.
           lpn=data

    }

    override fun toString(): String {
        return "brandId:" + brandId + "\n" +
                "city:" + city + " \n" +
                "color :" + color + " \n" +
                "desc :" + desc + " \n" +
                " fuelType :" + fuelType + " \n" +
                " gearbox:" + gearbox + " \n" +
                "keyWord :" + keyWord + " \n" +
                " local: " + local + " \n" +
                " maxAge:" + maxAge + " \n" +
                "maxAge :" + maxAge + " \n" +
                " maxMileage:" + maxMileage + " \n" +
                " maxMl: " + maxMl + " \n" +
                "maxPrice :" + maxPrice + " \n" +
                " minAge: " + minAge + " \n" +
                "  minMileage:" + minMileage + " \n" +
                "minMl :" + minMl + " \n" +
                " minPrice:" + minPrice + " \n" +
                " mlStandard :" + mlStandard + " \n" +
                "modelId :" + modelId + " \n" +
                " nationality :" + nationality + " \n" +
                " order :" + order + " \n" +
                "seat :" + seat + " \n" +
                " type: " + type + " \n" +
                " labels :" + labels + " \n" +
                " lpn :" + lpn + " "
    }

    /**
     * Holds the paging state sent with the query. id is null by default, the first page is 1 and a
     * page holds 10 items.
     */
    class PagerBean {
        /**
         * id :
         * page : 1
         * size : 10
         * counts : 0
         */

        var id: String? = null
        var page = 1
        var size = 10
        /**
         * counts starts at 0.
         */
        var counts = 0
    }
}
