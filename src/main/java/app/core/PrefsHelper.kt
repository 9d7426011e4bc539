package app.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Static store behind SpKeyValueStore. Each value is kept in one SharedPreferences file as Gson
 * JSON after its class name, so get gives back the type that put was given.
 */
object PrefsHelper {
    private const val SEPARATOR = '|'
    private val gson = Gson()
    private lateinit var sp: SharedPreferences

    fun createSp(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + ".prefs", Context.MODE_PRIVATE)

    fun init(sharedPreferences: SharedPreferences) {
        sp = sharedPreferences
    }

    fun contains(key: String): Boolean = sp.contains(key)

    fun put(key: String, value: Any): Boolean =
        sp.edit().putString(key, value.javaClass.name + SEPARATOR + gson.toJson(value)).commit()

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? {
        val stored = sp.getString(key, null) ?: return null
        val type = Class.forName(stored.substringBefore(SEPARATOR))
        return gson.fromJson(stored.substringAfter(SEPARATOR), type) as T
    }

    fun remove(key: String): Boolean = sp.edit().remove(key).commit()
}
