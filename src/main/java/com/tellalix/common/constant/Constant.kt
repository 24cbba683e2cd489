package com.tellalix.common.constant

/**
 * 常量
 */
object Constant {

    /**
     * 上传图片的类型（UploadImageBean.imageType）
     */
    object Uploadimag {
        /**
         * 身份证正面
         */
        const val IDCARD_FRON = 1

        /**
         * 身份证反面
         */
        const val IDCARD_REVERSE = 2
    }
}
