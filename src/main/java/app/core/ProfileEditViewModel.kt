/*
 * Backs a profile editing screen. It mirrors the repository's account as a list of menu rows plus
 * a photo URL, and turns taps on those rows into dialogs whose input is checked locally and then
 * sent through accountRepository in coroutines. Two property callbacks chain the updates: a new
 * account rebuilds the rows, and each new row list is wrapped in a fresh adapter in menu. The view
 * layer must assign dialogHost before rows are tapped, and fragmentManager before the
 * forgot-password path is used. The set-password and change-password flows both show a spinner
 * inside the dialog, await a Deferred result, hide the spinner on Main and dismiss only on
 * success.
 */
package app.core

import android.app.Dialog
import android.content.DialogInterface
import android.util.Log
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.weltatix.client.R
import com.weltatix.client.domain.model.Account
import com.weltatix.client.ui.custom.dialog.VerifyPhoneDialog
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ProfileEditViewModel : BaseViewModel() {

    /**
     * Taken from accountRepository.getAccountField(), so the rows and photo reflect whatever that
     * field holds, through the callback registered in init.
     */
    @JvmField
    val account: ObservableField<Account> = accountRepository.getAccountField()
    @JvmField
    val photoUrl = ObservableField<String>(account.get()?.photoUrl ?: "")
    /**
     * Every set here replaces the adapter in menu through the second callback in init.
     */
    private val menuItems = ObservableField<List<ProfileEditMenuAdapter.ProfileEditMenuModel>>()
    @JvmField
    val menu = ObservableField<ProfileEditMenuAdapter>()

    lateinit var navController: NavController
    /**
     * While this is null, taps on the nickname and password rows do nothing, because each flow
     * runs inside dialogHost?.apply.
     */
    var dialogHost: CancelDialogConfig? = null
    /**
     * ForgotPasswordListener reads this with !!, so it must be set before the forgot-password
     * button is pressed, or a NullPointerException is thrown.
     */
    var fragmentManager: FragmentManager? = null

    @JvmField
    val logOutEvent = EventLiveData<String>()

    init {
        account.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                Log.d("ProfileEditViewModel", "onAccountObservableChanged")
                // A cleared account (session expired, logged out) changes nothing here.
                val changedAccount = account.get() ?: return
                buildMenuItems(changedAccount)
                photoUrl.set(changedAccount.photoUrl)
            }
        })

        // Both callbacks are registered before the first buildMenuItems call below, so that first
        // build already produces an adapter in menu.
        menuItems.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                Log.d("ProfileEditViewModel", "onMenuItemsObservableChanged")
                // The !! holds because menuItems is only set from buildMenuItems, always with a
                // non-null list.
                menu.set(ProfileEditMenuAdapter(menuItems.get()!!))
            }
        })

        val currentAccount = account.get()

        // With no account at construction, only the unauthorized flag is raised, and menu stays
        // null until an account arrives through the callback.
        if (currentAccount == null) {
            unauthorized.value = true
        } else {
            buildMenuItems(currentAccount)
        }
    }

    private val verifyCallback = object : VerifyPhoneDialog.OnVerifiedListener {
        // The Account argument is not used: the verification dialog is closed and the user goes
        // straight to choosing a new password.
        override fun onVerified(di: DialogInterface?, account: Account) {
            di?.dismiss()
            onSetPassword()
        }
    }

    private val phoneCallback = object : VerifyPhoneDialog.OnErrorListener {
        override fun onError(s: String?) {
            // Null or empty error strings are dropped, so no blank message is published.
            if (!s.isNullOrEmpty()) {
                errorMessage.value = s
            }
        }
    }

    /**
     * The first failing rule is published to errorResId. The mismatch check comes before the
     * length check, so "abc" and "abd" report a mismatch, not a short password. The minimum is 6
     * characters: "12345" fails and "123456" passes.
     */
    private fun validateNewPassword(password: String, repeated: String): Boolean {
        if (password != repeated) {
            errorResId.value = R.string.error_password_dont_match
            return false
        }
        if (password.length < 6) {
            errorResId.value = R.string.error_password_short
            return false
        }
        return true
    }

    /**
     * The old password is only checked for being non-empty here; whether it is correct is left to
     * the server.
     */
    private fun validatePasswordChange(oldPassword: String, newPassword: String, repeated: String): Boolean {
        if (oldPassword.isEmpty()) {
            errorResId.value = R.string.error_password_invalid
            return false
        }
        if (newPassword != repeated) {
            errorResId.value = R.string.error_password_dont_match
            return false
        }
        if (newPassword.length < 6) {
            errorResId.value = R.string.error_password_short
            return false
        }
        return true
    }

    /**
     * Accepts 1 to 25 characters of the raw input, so 25 passes and 26 fails; trimming happens
     * only later, in setNewNicknameAsync.
     */
    private fun validateNickname(s: String): Boolean {
        if (s.isEmpty()) {
            errorResId.value = R.string.error_nickname_empty
            return false
        }
        if (s.length > 25) {
            errorResId.value = R.string.error_nickname_too_long
            return false
        }
        return true
    }

    /**
     * Builds four rows in a fixed order: nickname, password, then the email-labelled and phone
     * rows. Only the first two get click listeners. Each call creates new listeners and a new
     * list.
     */
    fun buildMenuItems(account: Account) {
        val newItems = mutableListOf<ProfileEditMenuAdapter.ProfileEditMenuModel>()

        newItems.add(ProfileEditMenuAdapter.ProfileEditMenuModel(resourceRepository.getStringById(R.string.label_nickname)
                , account.nickname
                , View.OnClickListener { _ ->
            dialogHost?.apply {
                // Reads the nickname at tap time rather than from the account parameter, so the
                // dialog is prefilled with the latest value even if these rows are older.
                val nickname = this@ProfileEditViewModel.account.get()?.nickname ?: ""
                val confirmListener = object : InputDialog.InputConfirmListener {
                    override fun onValueConfirmed(dialog: Dialog, value: String) {
                        // Returning without dismissing keeps the dialog open for correction while
                        // the error shows through errorResId.
                        if (!validateNickname(value)) {
                            return
                        }
                        // The request is started and the dialog closed at once; the dialog does
                        // not wait for the result, and failures surface through handleError.
                        setNewNicknameAsync(value)
                        dialog.dismiss()
                    }
                }
                val listener = onCancelListener


                InputDialog.InputDialogBuilder(context).apply {
                    title = context.getString(R.string.label_nickname)
                    hint = context.getString(R.string.hint_nickname)
                    initialValue = nickname
                    this.confirmListener = confirmListener
                    cancelListener = listener
                    InputDialog(context, this).show()
                }
            }
        }))

        newItems.add(ProfileEditMenuAdapter.ProfileEditMenuModel(resourceRepository.getStringById(R.string.label_password),
                resourceRepository.getStringById(R.string.label_password_change),
                View.OnClickListener { _ ->
                    val accountNow = this@ProfileEditViewModel.account.get()!!

                    // An account without a password goes straight to the set-password dialog,
                    // which asks for no old password.
                    if (!accountNow.hasPassword) {
                        onSetPassword()
                    } else {
                        dialogHost?.apply {
                            val onSetClickListener = object : ChangePasswordDialog.PasswordChangeListener {


                                override fun onPasswordChanged(dialog: DialogInterface, oldPassword: String, newPassword: String, repeatedPassword: String) {
                                    if (!validatePasswordChange(oldPassword, newPassword, repeatedPassword)) {
                                        return
                                    }
                                    (dialog as ChangePasswordDialog).findViewById<View>(R.id.aci_progress_container).visibility = View.VISIBLE
                                    // The request is awaited here and the views are touched only
                                    // inside withContext(Main). On failure the dialog stays open
                                    // with the spinner hidden, so the user can retry; the error
                                    // text comes from changePasswordAsync.
                                    viewModelScope.launch(IO) {
                                        val passwordChangeTask = changePasswordAsync(oldPassword, newPassword)
                                        val passwordChanged = passwordChangeTask.await()
                                        withContext(Main) {
                                            dialog.findViewById<View>(R.id.aci_progress_container).visibility = View.GONE
                                            if (passwordChanged) {
                                                dialog.dismiss()
                                                titleMessage.value = resourceRepository.getStringById(R.string.label_password_changed)
                                            }
                                        }
                                    }
                                }
                            }
                            val listener = object : DialogInterface.OnCancelListener {
                                override fun onCancel(di: DialogInterface) {
                                    di.dismiss()
                                }
                            }
                            val params = ChangePasswordDialog.ChangePasswordParams(context).apply {
                                this.title = context.getString(R.string.label_password_change)
                                this.positiveText = context.getString(R.string.label_apply)
                                this.negativeText = context.getString(R.string.label_cancel)
                                this.passwordChangeListener = onSetClickListener
                                this.cancelListener = listener
                                // This listener closes the dialog and opens phone verification; a
                                // successful verification then leads to onSetPassword through
                                // verifyCallback.
                                this.positiveListener = ForgotPasswordListener()
                            }
                            ChangePasswordDialog(context, params).show()
                        }
                    }
                }
        ))

        // The last two rows have a null listener, so they only display values.
        newItems.add(ProfileEditMenuAdapter.ProfileEditMenuModel(resourceRepository.getStringById(R.string.label_email)
                , account.weChatName, null, false))

        newItems.add(ProfileEditMenuAdapter.ProfileEditMenuModel(resourceRepository.getStringById(R.string.label_phone)
                , account.phone, null, false))

        menuItems.set(newItems)
    }

    /**
     * Reached either for an account without a password or after phone verification. It shares the
     * spinner and dismiss-on-success pattern of the change-password flow.
     */
    private fun onSetPassword() {
        dialogHost?.apply {
            val listener = object : SetPasswordDialog.PasswordChangeListener {
                override fun onPasswordChanged(dialog: DialogInterface, newPassword: String, repeatedPassword: String) {
                    if (!validateNewPassword(newPassword, repeatedPassword)) {
                        return
                    }
                    (dialog as SetPasswordDialog).findViewById<View>(R.id.aci_progress_container).visibility = View.VISIBLE
                    viewModelScope.launch(IO) {
                        val passwordSetTask = setNewPasswordAsync(newPassword)
                        val passwordSet = passwordSetTask.await()
                        withContext(Main) {
                            dialog.findViewById<View>(R.id.aci_progress_container).visibility = View.GONE
                            if (passwordSet) {
                                dialog.dismiss()
                                titleMessage.value = resourceRepository.getStringById(R.string.label_password_set)
                            }
                        }
                    }
                }
            }

            val onCancelListener = object : DialogInterface.OnCancelListener {
                override fun onCancel(di: DialogInterface) {
                    di.dismiss()
                }
            }

            val builder = SetPasswordDialog.SetPasswordBuilder(context).apply {
                this.title = context.getString(R.string.title_select_new_password)
                this.positiveText = context.getString(R.string.label_confirm)
                this.negativeText = context.getString(R.string.label_cancel)
                this.changeListener = listener
                this.cancelListener = onCancelListener
            }
            SetPasswordDialog(context, builder).show()
        }
    }

    /**
     * Returns true on success. When the parsed HttpException carries the
     * ERR_CLIENT_INVALID_PHONE_OR_PASSWORD code, that maps to a dedicated message; any other
     * failure goes to handleError. Either failure path resets loading and yields false. async runs
     * in viewModelScope's own context, not in the caller's IO context.
     */
    private fun changePasswordAsync(oldPassword: String, newPassword: String): Deferred<Boolean> = viewModelScope.async {
        try {
            accountRepository.changePassword(oldPassword, newPassword)
            true
        } catch (e: HttpException) {
            val errorResponse = parseErrorResponse(e)
            if (errorResponse != null && errorResponse.error == "ERR_CLIENT_INVALID_PHONE_OR_PASSWORD") {
                errorMessage.value = resourceRepository.getStringById(R.string.error_invalid_pin_server)
            } else {
                handleError(e)
            }
            withContext(Main) { loading.value = false }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Main) {
                handleError(e)
                loading.value = false
            }
            false
        }
    }

    /**
     * Any exception is reported through handleError and turned into false; loading is not touched
     * here.
     */
    private fun setNewPasswordAsync(newPassword: String): Deferred<Boolean> = viewModelScope.async {
        try {
            accountRepository.setPassword(newPassword)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Main) {
                handleError(e)
            }
            false
        }
    }


    /**
     * loading is raised before the request, and finally lowers it on both success and failure.
     * Nothing here changes account; the rows change only when the account field itself changes.
     */
    private fun setNewNicknameAsync(nickname: String) {
        viewModelScope.launch(IO) {
            try {
                withContext(Main) { loading.value = true }
                accountRepository.updateNickname(nickname.trim())
            } catch (e: Exception) {
                withContext(Main) {
                    handleError(e)
                }
            } finally {
                withContext(Main) { loading.value = false }
            }
        }
    }

    /**
     * Same loading pattern as the nickname update. photoUrl is not set here; it follows the
     * account callback.
     */
    fun onNewPhotoSelected(file: File) {
        viewModelScope.launch(IO) {
            try {
                withContext(Main) { loading.value = true }
                accountRepository.uploadPhoto(file)
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Main) {
                    handleError(e)
                }
            } finally {
                withContext(Main) { loading.value = false }
            }
        }
    }

    /**
     * An inner class, so it can reach fragmentManager and both verification callbacks. It
     * dismisses the change-password dialog before showing the verification dialog under its tag.
     */
    private inner class ForgotPasswordListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            val verifyPhoneDialog = VerifyPhoneDialog()
            verifyPhoneDialog.verifiedListener = verifyCallback
            verifyPhoneDialog.errorListener = phoneCallback
            verifyPhoneDialog.show(fragmentManager!!, "VERIFY_PHONE_DIALOG")
        }
    }

}
