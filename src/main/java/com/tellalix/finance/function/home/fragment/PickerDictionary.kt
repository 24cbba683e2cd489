package com.tellalix.finance.function.home.fragment

import com.tellalix.finance.function.home.bean.AddressBean
import com.tellalix.model.ApplyLoanPSBCOsBean

/**
 * One option of a PSBC picker: a tree node (code, shown codeName, next-level children).
 * The constants name where a picker's options come from: the region tree of Api.getArea, or the
 * PSBC dictionaries the activity already holds (ApplyLoanPSBCOsBean); "A>B" is two levels, every
 * entry of A having the entries of B as children.
 */
class PickerDictionary(var code: String = "", var codeName: String = "", var children: List<PickerDictionary> = emptyList()) {
    companion object {
        const val PSBC_registered_living = "area"
        const val PSBC_DEGREE = "PSBC_EDUCATION_LEVEL"
        const val PSBC_RESIDENCE_STATUS = "PSBC_CURR_SITUATION"
        const val PSBC_CONTACT_RELATION_LIST = "PSBC_CONTACT_RELATION_TYPE"
        const val INDUSTRYSPBC_OPTIONS2 = "PSBC_INDUSTRY>PSBC_INDIV_PRO"
        const val PSBC_POSITION_OPTION = "PSBC_POSITION_OPT>PSBC_INDIV_PRO"

        fun fromAreas(areas: List<AddressBean>?): List<PickerDictionary> =
            areas.orEmpty().map { PickerDictionary(it.id.toString(), it.name ?: "", fromAreas(it.children)) }

        fun fromDict(dict: String, os: ApplyLoanPSBCOsBean?): List<PickerDictionary> =
            dict.split(">").reversed().fold(emptyList()) { children, key ->
                entries(os, key).map { PickerDictionary(it.code ?: "", it.codeName ?: "", children) }
            }

        private fun entries(os: ApplyLoanPSBCOsBean?, key: String): List<ApplyLoanPSBCOsBean.PSBCOsBean> = when (key) {
            "PSBC_EDUCATION_LEVEL" -> os?.PSBC_EDUCATION_LEVEL
            "PSBC_CURR_SITUATION" -> os?.PSBC_CURR_SITUATION
            "PSBC_CONTACT_RELATION_TYPE" -> os?.PSBC_CONTACT_RELATION_TYPE
            "PSBC_INDUSTRY" -> os?.PSBC_INDUSTRY
            "PSBC_INDIV_PRO" -> os?.PSBC_INDIV_PRO
            "PSBC_POSITION_OPT" -> os?.PSBC_POSITION_OPT
            else -> null
        }.orEmpty()
    }
}
