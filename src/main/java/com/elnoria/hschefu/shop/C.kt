/*
 * Nested constant holders, grouped by screen, for filter and dictionary key strings, intent extra
 * keys and request codes.
 */
package com.elnoria.hschefu.shop

/** The shop's constants: dictionary keys, intent keys and request codes. */
object C {
    /** Dictionary keys: filter keys, server dictionary keys and per-dictionary preference files. */
    object Dict {
        /**
         * These are plain vals read through the object at run time, unlike the compile-time const
         * values in the other groups.
         */
        val CITY = "city"
        val CAR_COLOR = "car_color"
        val CAR_TYPE = "car_type"
        val CAR_LABER = "car_label"
        val CAR_BOX = "car_box"
        val CAR_FUEL = "car_fuel"
        val CAR_NATIONALITY = "car_nationality"
        val CAR_LOCAL = "car_local"
        val CAR_AGE = "car_age"
        val CAR_MILEAGE = "car_mileage"
        val CAR_MI = "car_mi"
        val CAR_STANDARD = "car_standard"
        val CAR_SEAT = "car_seat"
        val CAR_PRICE = "car_price"
        val CAR_BRAND = "car_brand"
        val CAR_MODEL = "car_model"
        val CAR_ORDER = "car_order"
        val CAR_DESC = "car_desc"
        val KEY_WORD = "key_word"
        /**
         * The QA_TYPE values are the strings "1" to "3", not ints.
         */
        val QA_TYPE_BUY_CAR = "1"
        val QA_TYPE_SELL_CAR = "2"
        val QA_TYPE_LOAN = "3"
    }

    object main {
        const val PULL_CITY_NAME = "pull_city_name"
        const val PULL_CITY_CODE = "pull_city_code"
        const val RQ_CITY_NAME = "rq_city_name"
        const val RQ_CITY_CODE = "rq_city_code"
        /**
         * Request codes run 101 to 102 here, 201 to 203 in BuyCar and 301 in Permission, so no two
         * of them collide in one result or permission callback.
         */
        const val R_TO_CITY = 101
        const val R_TO_CITY_CHANGE = 102
        const val MAIN_PAGER_TYPE = "main_pager_type"
    }

    object BuyCar {
        const val CAR_ID = "car_id"
        const val CAR_NAME = "car_name"
        const val SEARCH = 201
        const val BRAND_CAR = 202
        const val BUY_CAR_FILTER = 203
    }

    object Permission {
        const val CALL_PHONE = 301
    }

    object Str {
        /**
         * One shared label meaning no limit.
         */
        const val NONE = "不限"
    }

    object card {
        const val CARD_FRONT = "front"
        const val CARD_OPPOSITE = "opposite"
        const val CARD_POSITIVE = "positive"
    }

    object UploadDate {
        const val BIRTHDAY = "birthday"
        const val START_DAY = "start_day"
        const val END_DAY = "end_day"
    }
}
