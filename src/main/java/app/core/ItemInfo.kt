package app.core

/**
 * All three text fields are non-null, so implementers must always supply a value.
 */
interface ItemInfo {

    val priority: Int
    val title: String
    val subtitle: String
    val description: String

}
