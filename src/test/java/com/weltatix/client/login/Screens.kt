package com.weltatix.client.login

import android.app.Activity
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.weltatix.client.ui.login.LoginActivity
import com.weltatix.client.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

private val screens = mutableListOf<ActivityController<*>>()

/** The login screen as the launcher opens it (splash, then the activity it starts). */
fun openLogin(): LoginActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().also { screens += it }.get()
    val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
    screens += login
    shadowOf(Looper.getMainLooper()).idle()
    return login.get()
}

/** Closes the screens a test opened, as leaving the app would (their observers of app-wide events go). */
fun closeScreens() {
    screens.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    screens.clear()
}

/** Class names of the activities [activity] has started so far. */
fun started(activity: Activity): List<String?> =
    generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()

/** The view right after [view] in its parent (the layouts give the bound buttons no id). */
fun next(view: View): View = (view.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(view) + 1) }

/** Runs [rule]'s looper until [activity] has started MainActivity (or about 10 s), and says whether it did. */
fun com.weltatix.client.AppRule.opensMain(activity: Activity): Boolean {
    settle { shadowOf(activity).peekNextStartedActivity() != null }
    return started(activity).contains(com.weltatix.client.ui.MainActivity::class.java.name)
}
