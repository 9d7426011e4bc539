package com.weltatix.client

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.weltatix.client.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer

/**
 * The app's start (README): the REST stand-in on 127.0.0.1, then the manifest's launcher activity
 * under Robolectric, following each activity it starts, and what the screen shows.
 * Run with `mvn -q -B test -Dtest=StartApp`; it is left out of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = ApiServer.start(0)
        System.setProperty("weltatix.api.url", server.baseUrl())
        println("REST stand-in: ${server.baseUrl()}")
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // A phone that reads NFC labels (the app stops at a notice on one that can't).
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            settle()
            val next = shadowOf(activity).nextStartedActivity ?: break
            println("${activity.javaClass.simpleName} starts ${next.component?.className}")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        settle()
        println("Screen: ${activity.javaClass.name}")
        show(activity.window.decorView)
        server.stop()
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun show(view: View) {
        if (!view.isShown) return
        when (view) {
            is Button -> println("  [button] ${view.text}")
            is EditText -> println("  [input] ${view.text.ifEmpty { view.hint ?: "" }}")
            is TextView -> if (view.text.isNotBlank()) println("  ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
