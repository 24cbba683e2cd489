/*
 * Base for API wrappers that takes the service interface from the subclass's type argument and
 * loads mService from the shared CustomClient.
 */
package com.tellalix.common.network

import java.lang.reflect.ParameterizedType

open  class BaseApi<T> {
    protected var mService: T
    private val httpServiceClass: Class<T>?
        private get() {
            // Needs a direct subclass with a concrete class argument, such as XApi :
            // BaseApi<XService>; anything else gives null, and init throws.
            val type = this.javaClass.genericSuperclass
            if (type is ParameterizedType) {
                val typeArgs =
                    type.actualTypeArguments
                if (typeArgs.isNotEmpty() && typeArgs[0] is Class<*>) {
                    return typeArgs[0] as Class<T>
                }
            }
            return null
        }

    protected var api: String = ""



    init {
        mService =
            CustomClient.getInstance().loadService(httpServiceClass ?: throw NullPointerException())
    }
}
