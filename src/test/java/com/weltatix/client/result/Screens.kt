package com.weltatix.client.result

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.DeviceInfoProvider
import app.core.ProductCheckRepository
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.ui.HomeFragment
import com.weltatix.client.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import stubnfc.StandInTag

/** Seed chips: authentic and sealed; authentic and opened. */
const val AUTHENTIC = "04A1B2C3D4E580"
const val OPENED = "04A1B2C3D4E581"

/** The report the scan screen gets for the seed chip [uid], asked for as it asks. */
fun scan(rule: AppRule, uid: String): CheckProductReport = runBlocking {
    val tag = StandInTag.fromSeed(uid)
    rule.get<ProductCheckRepository>().checkProduct(
        serial = uid, secret = tag.secret(), urlCode = tag.urlCode(), fromNfc = true,
        deviceId = rule.get<DeviceInfoProvider>().deviceId, location = LatLng(52.52, 13.40), isOpened = tag.opened()
    )
}

/**
 * The main screen led to the result of scanning [uid], with the argument the scan screen passes.
 * The account is the one already set (signed in or guest).
 */
fun showResult(rule: AppRule, uid: String): MainActivity = openResult(rule, uid).get()

fun openResult(rule: AppRule, uid: String): ActivityController<MainActivity> {
    val report = scan(rule, uid)
    val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main = screen.get()
    rule.settle { current(main) is HomeFragment }
    main.getNavController().navigate(R.id.scan_result, Bundle().apply { putSerializable("check_product_report_obj", report) })
    rule.settle { current(main).view?.findViewById<View>(R.id.scan_info) != null }
    return screen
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
