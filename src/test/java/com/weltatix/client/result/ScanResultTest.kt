package com.weltatix.client.result

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ProductCheckService2
import com.weltatix.client.AppRule
import com.weltatix.client.R
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubnfc.StandInTag

@RunWith(RobolectricTestRunner::class)
class ScanResultTest {
    @get:Rule
    val rule = AppRule()

    /** The report the scan gets for this seed chip, as the scan screen asks for it. */
    private fun scan(uid: String): CheckProductReport = runBlocking {
        Settings.Secure.putString(rule.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        val tag = StandInTag.fromSeed(uid)
        rule.get<ProductCheckService2>().checkProduct(
            serial = uid, secret = tag.secret(), urlCode = tag.urlCode(), fromNfc = true,
            deviceId = "device-1", location = null, isOpened = tag.opened()
        )
    }

    private fun showResult(report: CheckProductReport): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.settle()
        activity.getNavController().navigate(R.id.scan_result, Bundle().apply { putSerializable("check_product_report_obj", report) })
        rule.settle()
        return activity
    }

    @Test
    fun explore() {
        rule.signIn()
        val activity = showResult(scan("04A1B2C3D4E580"))
        dump(activity.window.decorView, "")
    }

    private fun dump(v: View, ind: String) {
        println(ind + v.javaClass.simpleName + " vis=" + v.visibility + (if (v is TextView) " '" + v.text + "'" else "") + (if (v is RecyclerView) " n=" + v.adapter?.itemCount else ""))
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$ind  ")
    }
}
