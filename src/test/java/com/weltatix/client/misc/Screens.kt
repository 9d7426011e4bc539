package com.weltatix.client.misc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** A phone-sized screen, so the whole profile menu is laid out. */
const val PHONE = "w360dp-h780dp"

/** The signed-in main screen with its Profile tab open, as a user reaches it from the bottom bar. */
fun AppRule.openProfile(): MainActivity {
    signIn()
    val main = startMain()
    settle { main.findViewById<View>(R.id.profileFragment) != null }
    main.findViewById<View>(R.id.profileFragment).performClick()
    settle { main.window.decorView.findText(app.getString(R.string.help)) != null }
    return main
}

/** Taps the row (or view) that shows [text]. */
fun AppRule.tapText(root: View, text: String) {
    val view = root.findText(text) ?: error("no view shows '$text'")
    (if (view.hasOnClickListeners()) view else view.parent as View).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun View.findText(text: String): TextView? = when {
    this is TextView && this.text.toString() == text && isShown -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findText(text) }.firstOrNull()
    else -> null
}

/** The first fragment of type [T] anywhere in the activity's fragment tree. */
inline fun <reified T : Fragment> FragmentActivity.findFragment(): T? =
    allFragments(supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull()

fun allFragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { allFragments(it.childFragmentManager.fragments) }

/** The text of a page as the stand-in server serves it. */
fun pageText(url: String): String = URL(url).readText()

