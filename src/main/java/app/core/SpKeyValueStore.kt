/*
 * Implements KeyValueStore on top of the static PrefsHelper, which the constructor points at
 * preferences created from the given Context. Every read first asks PrefsHelper whether the key
 * exists and returns null when it does not. Every write and remove returns PrefsHelper's Boolean
 * result unchanged.
 */
package app.core

import android.content.Context

/**
 * App Preference Store Implementation
 */
class SpKeyValueStore (context: Context) : KeyValueStore {

    /**
     * Runs on each construction, so PrefsHelper is initialized before any getter or setter of this
     * store can be called.
     */
    init {
        // Initialize SP Helper
        PrefsHelper.init(PrefsHelper.createSp(context))
    }

    override fun getString(key: String): String? {
        // Checking contains first makes an absent key return null, so callers can tell absence
        // apart from a stored value.
        return if (PrefsHelper.contains(key)) {
            PrefsHelper.get(key)
        } else {
            null
        }
    }

    override fun putString(key: String, value: String): Boolean {
        return PrefsHelper.put(key, value)
    }

    override fun getBooleanOrNull(key: String): Boolean? {
        return if (PrefsHelper.contains(key)) {
            PrefsHelper.get(key)
        } else {
            null
        }
    }

    override fun putBoolean(key: String, value: Boolean): Boolean {
        return PrefsHelper.put(key, value)
    }

    override fun <T> getObject(key: String, clazz: Class<T>): T? {
        return if (PrefsHelper.contains(key)) {
            PrefsHelper.get(key)
        } else {
            null
        }
    }

    /**
     * Accepts any value and passes it to PrefsHelper as is; getObject reads it back under the same
     * key.
     */
    override fun putObject(key: String, value: Any): Boolean {
        return PrefsHelper.put(key, value)
    }

    override fun remove(key: String): Boolean {
        return PrefsHelper.remove(key)
    }
}
