/*
 * Gson type token capturing String, for reading a stored token value.
 */
package com.tellalix.common.network

import com.google.gson.reflect.TypeToken

class TokenStringTypeToken : TypeToken<String> ()
