package com.tellalix.finance.function.home.fragment

/** Shared-preference names and keys the used-car info page reads. */
object C {
    const val SP_COOKIE = "SP_COOKIE"
    /** Area code of the city picked in SelCityDialog (its name is kept under "city"). */
    const val AREA_CODE = "areaCode"
}
