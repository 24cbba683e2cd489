package com.tellalix.common.widget

/**
 * 上传图片的场景：CustomImageItem.Data 的 SCENE_UPLOAD / SCENE_MODFICATION / SCENE_SHOW
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class UploadImageType
