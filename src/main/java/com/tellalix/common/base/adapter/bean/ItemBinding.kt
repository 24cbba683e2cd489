/*
 * Links one view type to its row layout and binding variable.
 */
package com.tellalix.common.base.adapter.bean

class ItemBinding(var type: Int, var variableId: Int, var layoutRes: Int){
}
