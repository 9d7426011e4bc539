package com.weltatix.client

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.core.AccountRepository
import app.core.EventLiveDataHub
import com.squareup.picasso.Picasso
import com.squareup.picasso.PicassoProvider
import com.weltatix.client.eventbus.EventSubject
import com.weltatix.client.ui.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import java.time.Duration

/**
 * What an app test needs: the REST stand-in with the app pointed at it, the start permissions
 * granted, and Koin stopped afterwards (each test's MainApplication starts it again).
 */
class AppRule : ExternalResource() {
    lateinit var server: ApiServer
    val app: Application get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        server = ApiServer.start(0)
        System.setProperty("weltatix.api.url", server.baseUrl())
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The image library takes its context from its provider, once per process: hand it this
        // test's application.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // A device has its ANDROID_ID (the app sends it with a sign-in and a check).
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4680")
    }

    override fun after() {
        stopKoin()
        server.stop()
        // The app-wide events live as long as the process: a later test starts without them.
        EventSubject.values().forEach { EventLiveDataHub.removeLiveData(it) }
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /**
     * Runs the main looper, with time for background calls, until [done] or about 10 s; the
     * looper's clock moves on with it, so delayed posts and animation frames run.
     */
    fun settle(done: () -> Boolean = { false }) {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(100)
        }
    }

    /**
     * Starts MainActivity for the signed-in client and waits, as a person sees the refreshed home,
     * until its start-up account refresh has written the account.
     */
    fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settleRequests()
        return main
    }

    /**
     * Waits, as a person waits for a save or a refresh to finish, until the app has no request in
     * flight and the main looper nothing left to run, on two checks in a row: between one request
     * of a save and the next, its coroutine runs for a moment on a background thread with neither.
     */
    fun settleRequests() {
        val requests = get<OkHttpClient>().dispatcher()
        var quietChecks = 0
        settle {
            val quiet = requests.runningCallsCount() + requests.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle
            quietChecks = if (quiet) quietChecks + 1 else 0
            quietChecks == 2
        }
    }

    /** A new client signed in by SMS code through the app's repository, as the SMS tab does. */
    fun signIn(number: String = "13800000000", dialCode: String = "+86") = runBlocking {
        val accounts = get<AccountRepository>()
        accounts.sendSmsCode(dialCode, number)
        accounts.signInWithSmsCode(dialCode, number, server.lastSmsCode(dialCode + number))
    }
}
