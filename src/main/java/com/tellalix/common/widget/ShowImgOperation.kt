package com.tellalix.common.widget

/**
 * 图片的操作：CustomImageItem.Data 的 OPERATION_MAGNIFY / OPERATION_DELETE
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class ShowImgOperation
