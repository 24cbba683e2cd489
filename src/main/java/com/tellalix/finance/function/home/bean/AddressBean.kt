/*
 * Models one node of a tree of named entries. The children field holds nested nodes of the same
 * type, so the tree can nest to any depth, and isIsSelect marks whether the node is selected.
 */
package com.tellalix.finance.function.home.bean

class AddressBean {

    /**
     * id : 0
     * name :
     * child :
     * children : [{"id":0,"name":"","child":"","children":[{"id":0,"name":"","child":"","children":"","isIsSelect":false,"isShowFirstLetter":false}],"isIsSelect":false,"isShowFirstLetter":false}]
     * isIsSelect : false
     * isShowFirstLetter : false
     */
    var isShowFirstLetter: Boolean? = false
    var id: Int = 0
    var letter: String? = null
    var name: String? = null
    var child: Any? = null
    var children: List<AddressBean>? = null

    /**
     * is select return data
     */
    var isIsSelect: Boolean = false

    constructor()

    override fun toString(): String {
        // Leaves out letter and isShowFirstLetter. Nested children print through their own
        // toString.
        return "AddressBean(id=$id, name=$name, child=$child, children=$children, isIsSelect=$isIsSelect)"
    }

}
