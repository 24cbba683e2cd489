package com.cc.ocr.yunmai

/**
 * Mutable holder for a bank card's name, bank, number and type, each nullable.
 */
class OcrBankCard {
    var CardName: String? = null
    var BankName: String? = null
    var Num: String? = null
    var CardType: String? = null
}
