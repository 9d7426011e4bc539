package com.weltatix.client.result

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.ui.MainActivity
import com.weltatix.client.ui.scanning.ScanningProcessFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubnfc.StandInTag

/** Seed chips: authentic and sealed; authentic and opened. */
const val AUTHENTIC = "04A1B2C3D4E580"
const val OPENED = "04A1B2C3D4E581"

/**
 * The main screen led to the result of scanning the seed chip [uid] as a user does: a device with
 * a location fix and NFC on, the scan button tapped, the tag presented. The account is the one
 * already set (signed in or guest).
 */
fun showResult(rule: AppRule, uid: String): MainActivity {
    // A device has its ANDROID_ID (the app sends it with the check).
    Settings.Secure.putString(rule.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    ShadowChoreographer.setPaused(true)
    shadowOf(rule.app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    val lm = rule.app.getSystemService(LocationManager::class.java)
    shadowOf(lm).setLocationEnabled(true)
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER,
        Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.40; time = 1000 })
    val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main = screen.get()
    shadowOf(NfcAdapter.getDefaultAdapter(main)).setEnabled(true)
    rule.settle { views(main.window.decorView).any { it is FloatingActionButton } }
    views(main.window.decorView).first { it is FloatingActionButton }.performClick()
    rule.settle { current(main) is ScanningProcessFragment }
    main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    rule.settle { main.findViewById<View>(R.id.frame_container)?.visibility != View.VISIBLE }
    screen.newIntent(StandInTag.fromSeed(uid).intent())
    rule.settle { current(main).view?.findViewById<View>(R.id.scan_info) != null }
    return main
}

/** The screen shown in the main navigation host. */
fun current(main: Activity): Fragment =
    (main as MainActivity).supportFragmentManager.findFragmentById(R.id.main_nav_host)!!.childFragmentManager.fragments.last()

/** Whether a shown text view of [activity] reads [text]. */
fun shows(activity: Activity, text: String): Boolean = shows(activity.window.decorView, text)

fun shows(root: View, text: String): Boolean = views(root).any { it is TextView && it.isShown && it.text.toString() == text }

/** A tap on [row]: on its view that takes clicks. */
fun tap(row: View) = views(row).first { it.hasOnClickListeners() }.performClick()

fun images(root: View): List<ImageView> = views(root).filterIsInstance<ImageView>()

fun views(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

/** The view right after [view] in its parent (the bound buttons have no id). */
fun next(view: View): View = (view.parent as ViewGroup).let { it.getChildAt(it.indexOfChild(view) + 1) }
