/*
 * String-typed Gson TypeToken, with the same shape as its sibling classes.
 */
package com.tellalix.finance.function.home.fragment

import com.google.gson.reflect.TypeToken

class ApplyInfoFragmentInitView18GetValue4 : TypeToken<String>()
