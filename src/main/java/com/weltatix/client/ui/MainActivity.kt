/*
 * Refreshes the signed-in account and checks for app updates on creation, ties location updates to
 * the started state and NFC-A tag dispatch to the resumed state, and forwards new intents to an
 * event hub. Tag intents come back through onNewIntent because the pending intent targets this
 * activity with SINGLE_TOP, and are posted under NEW_INTENT. Messages appear in an included snack
 * bar; showProgress hides it and hideProgress shows a fixed scan message.
 */
package com.weltatix.client.ui

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.core.AccountRepository
import app.core.AppStoreRepository
import app.core.ConsumableEvent
import app.core.EventLiveDataHub
import app.core.LocationState
import com.weltatix.client.R
import com.weltatix.client.eventbus.EventSubject
import com.weltatix.client.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import retrofit2.HttpException

class MainActivity : BaseActivity() {

	private var nfcAdapter: NfcAdapter? = null
	private val accountRepository: AccountRepository by inject()
	private val appVersionRepository: AppStoreRepository by inject()
	private val systemSettingsRepository: LocationState by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

		GlobalScope.launch(Dispatchers.Main) {
			try {
				val account = accountRepository.getAccount()
				// Guest accounts are not refreshed; a null account still goes on to
				// refreshAccount.
				if (account != null && account.isGuest) return@launch
				
				accountRepository.refreshAccount()
			} catch (e: Exception) {
				// An expired session sends the user back to the login
				if (e is HttpException && e.code() == 401) {
					// The user is logged out before leaving for login; other failures are only
					// logged.
					accountRepository.logOut()
					navigateToLogin()
				}
				// Printed for every failure, the 401 case included.
				e.printStackTrace()
			}
		}
		// IO: the store list is cached through Room, which refuses queries on the main thread.
		GlobalScope.launch(Dispatchers.IO) {
			try {
				// Called only for its effect; the returned value is not used here.
				appVersionRepository.isUpdateAvailable()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}
    }

	override fun onStart() {
		super.onStart()
		systemSettingsRepository.startLocationUpdates()
	}

	override fun onResume() {
		super.onResume()
		// Fetched on each resume; null on devices without NFC, and the safe calls then skip
		// dispatch.
		nfcAdapter = NfcAdapter.getDefaultAdapter(this)
		val intent = Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
		// FLAG_MUTABLE lets the system add the tag extras when it fires this intent.
		val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE)
		val techList =
			arrayOf(arrayOf(NfcA::class.java.name))

		val intentFilters = arrayOf(IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED))
		try {
			// Only tags exposing NfcA match; any failure to enable dispatch is swallowed.
			nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFilters, techList)
		} catch (ignore: Exception) {}
	}

	override fun onPause() {
		super.onPause()
		// Dispatch must be turned off before the activity leaves the foreground, pairing with
		// onResume.
		nfcAdapter?.disableForegroundDispatch(this)
	}

	override fun onStop() {
		super.onStop()
		systemSettingsRepository.stopLocationUpdates()
	}

	override fun getNavController(): NavController {
		return findNavController(R.id.main_nav_host)
	}
	
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		// postValue hands the intent to observers on the main thread after this call returns.
		EventLiveDataHub.getLiveData(EventSubject.NEW_INTENT).postValue(ConsumableEvent(value = intent))
	}
	
	override fun showMessage(msg: String) {
		with(findViewById<View>(R.id.snack_bar_include)) {
			(findViewById<View>(R.id.snack_message) as TextView).text = msg
			visibility = View.VISIBLE
		}
	}
	
	override fun showMessageRes(resId: Int) = showMessage(getString(resId))
	
	override fun showProgress() {
		findViewById<View>(R.id.snack_bar_include).visibility = View.GONE
	}

	override fun hideProgress() = showMessage(getString(R.string.movement_scan))
}
