package app.core

/**
 * In SpKeyValueStore, getters return null for an absent key. put and remove report success as a
 * Boolean.
 */
interface KeyValueStore {

    /**
     * Get a String value by key
     */
    fun getString(key: String): String?

    /**
     * Put a String value for key
     */
    fun putString(key: String, value: String): Boolean

    /**
     * Get a Boolean value by key
     */
    fun getBooleanOrNull(key: String): Boolean?

    /**
     * Put a Boolean value for key
     */
    fun putBoolean(key: String, value: Boolean): Boolean

    /**
     * Get an Object value by key
     */
    fun <T> getObject(key: String, clazz: Class<T>): T?

    /**
     * Store an Object value for key
     */
    fun putObject(key: String, value: Any): Boolean

    /**
     * Remove values for key
     */
    fun remove(key: String): Boolean
}
