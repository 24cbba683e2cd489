/*
 * Maps each numeric bank code to a bank name, a background drawable and an icon drawable, and
 * looks up an entry by its code.
 */
package com.tellalix.finance.function.pa.model

import com.tellalix.finance.R

enum class BankEnum(var bankCode:Int,var bankName:String,var bankBg:Int,var bankIc:Int){
    ZS(1,"招商银行",R.drawable.bank_zs,R.drawable.bank_ic_zs),
    ICBC(2,"工商银行",R.drawable.bank_icbc,R.drawable.bank_ic_icbc),
    ZH(3,"中国银行",R.drawable.bank_zh,R.drawable.bank_ic_zh),
    ZX(4,"中信银行",R.drawable.bank_zx,R.drawable.bank_ic_zx),
    ZHSH(5,"浙商银行",R.drawable.bank_zhsh,R.drawable.bank_ic_zhsh),
    JT(6,"交通银行",R.drawable.bank_jt,R.drawable.bank_ic_jt),
    JS(7,"建设银行",R.drawable.bank_js,R.drawable.bank_ic_js),
    PF(8,"浦发银行",R.drawable.bank_pf,R.drawable.bank_ic_pf),
    XY(9,"兴业银行",R.drawable.bank_xy,R.drawable.bank_ic_xy),
    GD(10,"光大银行",R.drawable.bank_gd,R.drawable.bank_ic_gd),
    PSBC(11,"中国邮政",R.drawable.bank_psbc,R.drawable.bank_ic_psbc),
    MS(12,"民生银行",R.drawable.bank_ms,R.drawable.bank_ic_ms),
    LY(13,"中国农业银行",R.drawable.bank_ly,R.drawable.bank_ic_ly),
    OTHER(14,"其他银行",R.drawable.bank_other,R.drawable.bank_ic_other);

    companion object {
        /**
         * Checks the entries in declaration order and returns the first whose bankCode matches; a
         * code with no entry, such as 0 or 15, returns null rather than OTHER, so callers must
         * handle null.
         */
        fun getBean(bankCode:Int):BankEnum?{
            values().forEach {
                if (bankCode==it.bankCode){
                    return it
                }
            }
            return null
        }
    }

}
