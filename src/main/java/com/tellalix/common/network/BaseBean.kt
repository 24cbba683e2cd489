/*
 * Empty serializable base for network data classes.
 */
package com.tellalix.common.network

import java.io.Serializable

open class BaseBean : Serializable {
}
