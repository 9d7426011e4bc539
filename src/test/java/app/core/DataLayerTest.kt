/*
 * Runs the repositories AppModule provides against a local ApiServer, with a fresh server and a
 * fresh Koin for each test. Each test checks both what the repositories return and what the server
 * recorded, such as SMS codes, balances, feedback and secrets. The tests cover SMS sign-up and
 * password sign-in, a guest product check with its write confirmation, a feedback upload, locally
 * kept app stores, and that each listed type resolves.
 */
package app.core

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.weltatix.client.data.remote.model.response.ErrorResponse
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.domain.model.ProductScan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubserver.ApiServer

/** The data layer as AppModule builds it, against the stand-in REST server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: ApiServer
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        // The URL property is set before startKoin and cleared only after stopKoin, so it is in
        // place for the module's whole life.
        System.setProperty("weltatix.api.url", server.baseUrl())
        koin = startKoin { androidContext(app); modules(AppModule.module) }.koin
    }

    @After
    fun tearDown() {
        // Koin's global context is stopped here; startKoin in the next setUp would fail if it were
        // still running.
        stopKoin()
        server.stop()
        System.clearProperty("weltatix.api.url")
    }

    /**
     * Reads the server's JSON error body into ErrorResponse; the !! make the test fail when the
     * exception carries no body.
     */
    private fun messageOf(e: HttpException) =
        Gson().fromJson(e.response()!!.errorBody()!!.string(), ErrorResponse::class.java).message

    @Test
    fun smsSignUpThenPasswordSignIn() = runBlocking {
        val accounts = koin.get<AccountRepository>()
        // "139" plus eight random digits gives an 11-digit number; the server keys it as "86"
        // followed by the number, without the plus sign.
        val number = "139" + (10000000..99999999).random()
        assertTrue(accounts.sendSmsCode("+86", number))
        val code = server.lastSmsCode("86$number")
        // A fresh SMS sign-up has no password, so setPassword must succeed before the password
        // sign-in below.
        assertFalse(accounts.signInWithSmsCode("+86", number, code)!!.hasPassword)
        assertTrue(accounts.setPassword("secret1"))

        val account = accounts.signInWithPassword("+86", number, "secret1")!!
        assertTrue(account.hasPassword && accounts.isLoggedIn())
        assertEquals("86$number", account.phone)
        // The server's balance is turned into a Float to match the type of tokensBalance.
        assertEquals(server.balanceOf("86$number")!!.toFloat(), accounts.refreshAccount()!!.tokensBalance)

        val wrong = assertThrows(HttpException::class.java) { runBlocking { accounts.signInWithPassword("+86", number, "wrong-1") } }
        assertEquals("Invalid phone or password", messageOf(wrong))
        accounts.logOut()
        // After logOut the token is gone, so the server answers the refresh with 401.
        assertEquals(401, assertThrows(HttpException::class.java) { runBlocking { accounts.refreshAccount() } }.code())
    }

    @Test
    fun guestScanOfAuthenticTagIsConfirmedThroughTheQueue() = runBlocking {
        // The guest sign-in needs an ANDROID_ID, so one is set before it runs.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertTrue(koin.get<AccountRepository>().signInAsGuest()!!.isGuest)
        val checks = koin.get<ProductCheckRepository>()
        val uid = "04A1B2C3D4E580"
        // The same value TagSessionTest uses as the label's password for this uid.
        assertEquals(0x12345678, checks.getChipPassword(uid))

        val report = checks.checkProduct(uid, "Q7fK2mP9xR4tV8wY1zB3nC6dE0gH5jLa", "3q2+7w==", true, "", LatLng(52.37, 4.89), false)
        assertEquals(CheckProductReport.Status.AUTHENTIC, report.status)
        val chip = report.chipInfo!!
        assertEquals(listOf(uid, "https://tag.example/p/a1"), listOf(chip.chipId, chip.qrCode))
        assertTrue(report.history.any { it.type.type == ProductScan.ScanType.Type.FACTORY && it.address.isNotEmpty() })

        // await waits until the confirmation is stored before the queue is sent; afterwards the
        // server's secret for the uid must equal chip.secret.
        checks.saveWriteConfirmation("OK", chip.chipId, 1, 1, chip.secret).await()
        assertEquals(0, checks.sendPendingWriteConfirmations())
        assertEquals(chip.secret, server.currentSecret(uid))
    }

    @Test
    fun feedbackArrivesAsPlainText() = runBlocking {
        koin.get<AccountRepository>().signInAsGuest()
        val shot = java.io.File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        assertTrue(koin.get<FeedbackRepository>().submitFeedback("Scan failed", "The label was not read", listOf(shot)))
        val sent = server.feedback().single()
        assertEquals(listOf("Scan failed", "The label was not read", 1), listOf(sent.subject, sent.text, sent.screenshots.size))
    }

    @Test
    fun appStoresComeFromRoomOnceFetched() = runBlocking(Dispatchers.IO) {
        val stores = koin.get<AppStoreRepository>()
        val fetched = stores.getAppStores()
        assertTrue(fetched.isNotEmpty())
        // With the server stopped, the second call can succeed only from the locally stored list,
        // and it must equal the first.
        server.stop()
        assertEquals(fetched, stores.getAppStores())
    }

    @Test
    fun everyInjectedTypeIsBound() {
        // koin.get throws for a type with no definition, so one unbound type fails the test.
        listOf<kotlin.reflect.KClass<out Any>>(AccountRepository::class, CountryPreferences::class, ResourceProvider::class, DeviceInfoProvider::class,
            ProductCheckRepository::class, AppStoreRepository::class, SystemSettingsRepository::class, LocationState::class,
            FeedbackRepository::class, FingerprintChecker::class).forEach { koin.get(it) }
    }
}
