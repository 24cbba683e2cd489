/*
 * Maps integer card-type codes to display names and trims card numbers to their last four
 * characters, returning an empty string when neither applies.
 */
package com.tellalix.finance.function.bank.bean

enum class BankCardTypeEnum(var cardType:Int,var cardTypeName:String ) {

    _1(1,"储蓄卡"),
    _2(2,"信用卡"),
    _0(0,"");


    companion object{
        fun getCardTypeName(cardType:Int):String{
            for(cardTypeEnum in BankCardTypeEnum.values()){
                if(cardType == cardTypeEnum.cardType){
                    return cardTypeEnum.cardTypeName
                }
            }
            return  ""
        }
        fun getLast4(bankCardNo:String?):String{
            var last4 =  ""
            if(!bankCardNo.isNullOrEmpty()){
                // Inputs under five characters give an empty string, so "1234" returns "" while
                // "123456" returns "3456".
                if(bankCardNo.length>=5){
                   last4 =  bankCardNo.substring(bankCardNo.length-4,bankCardNo.length)
                }
            }
            return last4
        }


    }
}
