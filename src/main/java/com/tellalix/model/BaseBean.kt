package com.tellalix.model

import java.io.Serializable

/**
 * 基类javabean
 */
open class BaseBean : Serializable
