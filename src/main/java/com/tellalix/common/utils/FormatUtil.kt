/*
 * Formats a number in units of ten thousand with up to two decimals and a fixed suffix, returning
 * an empty string for null.
 */
package com.tellalix.common.utils

import java.math.BigDecimal
import java.text.DecimalFormat

class FormatUtil{
    companion object{
        fun formatNumber(price:Double?):String{
            if(price!=null){
                val df = DecimalFormat("#.##")
                // Dividing by 10000 always terminates, so it cannot throw. For example, 123456
                // becomes 12.3456, then 12.35 plus the suffix, and 50000 prints as 5 because #.##
                // drops trailing zeros.
                return df.format(BigDecimal(price).divide(BigDecimal("10000"))) + "万"
            }
            return ""
        }
        fun formatNumber(price: Int?):String{
            if(price!=null){
                val df = DecimalFormat("#.##")
                return df.format(BigDecimal(price).divide(BigDecimal("10000"))) + "万"
            }
            return ""
        }

    }
}
