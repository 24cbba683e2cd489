/*
 * Joins non-empty name sections into one string; the Var form applies toCamelCaseAsVar to the
 * first section and toCamelCase to the rest, and an empty list throws.
 */
package android.databinding.tool.ext

fun List<String>.joinToCamelCase() : String = when {
    isEmpty() -> throw IllegalArgumentException("invalid section size, cannot be zero")
    size == 1 -> this[0].toCamelCase()
    else -> this.map { it.toCamelCase() }.joinToString("")
}

fun List<String>.joinToCamelCaseAsVar() : String = when {
    isEmpty() -> throw IllegalArgumentException("invalid section size, cannot be zero")
    size == 1 -> this[0].toCamelCaseAsVar()
    else -> this[0].toCamelCaseAsVar() + drop(1).joinToCamelCase()
}
