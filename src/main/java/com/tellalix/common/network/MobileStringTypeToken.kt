/*
 * Gson type token capturing String, for reading a stored mobile value.
 */
package com.tellalix.common.network

import com.google.gson.reflect.TypeToken

class MobileStringTypeToken : TypeToken<String> ()
