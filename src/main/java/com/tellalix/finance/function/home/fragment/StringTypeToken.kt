/*
 * Subclasses Gson's TypeToken for String so the generic type argument is kept at runtime.
 */
package com.tellalix.finance.function.home.fragment

import com.google.gson.reflect.TypeToken

class StringTypeToken : TypeToken<String>()
