/*
 * Builds StubFragment screens for blocking states: missing location permission, location service
 * off, failed location lookup, no internet, NFC off, NFC unsupported and a failed scan. Each
 * builder fills a fresh StubParamsHolder's default params with an icon, texts, button listeners
 * and visibility flags, then gives them to a new StubFragment and calls bindParams. Retry actions
 * come from callers, and settings buttons open the matching system settings screen. Most help
 * buttons lead back into this class's onClick, which either navigates to password-pattern
 * validation through the NavController or opens the dialer; the no-internet stub dials directly.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.weltatix.client.R
import com.weltatix.client.ui.custom.fragment.StubFragment

/**
 * 空界面样式
 */
class StubScreens(val context: Context,
                  private val navController: NavController) : View.OnClickListener {

    // 帮助按钮的默认点击处理
    private val clickHandler = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // Device security is checked on every click rather than once at construction, so a
            // screen lock set up after the stub was built still sends the user to validation.
            if(KeyguardHelper.isDeviceSecure(context)) {
                // 如果当前设备已经设置密码图案保护
                // 转入密码图案校验页面
                navController.navigate(R.id.squarePasswordValidationFragment)
                // Without this return the dial intent would also be started after navigating.
                return
            }

            // 拨打客服电话
            context.startActivity(
                Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", "4001234567", null))
            )
        }
    }

    fun permissionDeniedStub(onRetryClick: View.OnClickListener) : StubFragment {
        val paramsHolder = StubFragment.StubParamsHolder()

        // with makes the default params the receiver, so the bare assignments below set its
        // fields; inside the block this@StubScreens is needed to reach the outer instance instead
        // of the params.
        with(paramsHolder.defaultParams) {
            // 图标
            icon = ContextCompat.getDrawable(context, R.drawable.ic_permission_denied)

            // 标题
            title = context.getString(R.string.stub_location_service_disabled_title)

            // 消息
            message = context.getString(R.string.stub_location_permissions_not_granted_message)

            // 重试按钮
            primaryButtonText = context.getString(R.string.stub_location_permissions_primary_button_text)

            // 帮助按钮
            secondaryButtonText = context.getString(R.string.need_help_button_text)

            // 点击重试
            onPrimaryButtonClickListener = onRetryClick

            // 帮助按钮点击
            onSecondaryButtonClickListener = HelpClickListener(this@StubScreens, this@StubScreens)

            // 是否显示重试按钮
            primaryButtonVisible = true

            // 是否显示帮助按钮
            secondaryButtonVisible = true
        }

        // A new fragment is created on each call, and params is assigned before bindParams is
        // called within the same apply block.
        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

    /**
     * Implementing View.OnClickListener lets this instance serve as a help listener itself; every
     * such click is delegated to clickHandler and its security check.
     */
    override fun onClick(view: View?) {
        clickHandler.onClick(view)
    }

    /**
     * The primary action is fixed to the system location settings screen, so unlike the retry
     * stubs no listener is taken.
     */
    fun locationServiceDisabledStub(): StubFragment {
        val paramsHolder = StubFragment.StubParamsHolder()

        with(paramsHolder.defaultParams) {
            // 图标
            icon = ContextCompat.getDrawable(context, R.drawable.ic_permission_denied)

            // 标题
            title = context.getString(R.string.stub_location_service_disabled_title)

            // 消息
            message = context.getString(R.string.stub_location_service_disabled_message)

            // 主按钮
            primaryButtonText = context.getString(R.string.stub_location_service_disabled_primary_button_text)

            // 帮助按钮
            secondaryButtonText = context.getString(R.string.need_help_button_text)

            // 跳转到系统设置页面
            onPrimaryButtonClickListener = View.OnClickListener {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity; without it Android throws when starting from such a context.
                context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }

            // 帮助按钮点击
            onSecondaryButtonClickListener = HelpClickListener(this@StubScreens, this@StubScreens)

            // 是否显示主按钮
            primaryButtonVisible = true

            // 是否显示帮助按钮
            secondaryButtonVisible = true
        }

        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

    /**
     * Unlike the other builders, the title, message and retry label here are string literals
     * rather than resource lookups, so they stay the same in every locale.
     */
    fun locationFailedStub(onRetryClick: View.OnClickListener): StubFragment {
        val paramsHolder = StubFragment.StubParamsHolder()

        with(paramsHolder.defaultParams) {
            // 图标
            icon = ContextCompat.getDrawable(context, R.drawable.ic_location_failed)

            // 标题
            title = "无法获取地理位置"

            // 消息
            message = "GPS信号较弱, 位置获取失败\n请您再试一次"

            // 重试按钮
            primaryButtonText = "重新感应"

            // 帮助按钮
            secondaryButtonText = context.getString(R.string.need_help_button_text)

            // 重新感应
            onPrimaryButtonClickListener = onRetryClick

            // 帮助按钮点击
            onSecondaryButtonClickListener = HelpClickListener(this@StubScreens, this@StubScreens)

            // 是否显示重试按钮
            primaryButtonVisible = true

            // 是否显示帮助按钮
            secondaryButtonVisible = true
        }

        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

    /**
     * The primary action is fixed to the wireless settings screen, so no retry listener is taken.
     */
    fun noInternetStub(): StubFragment {
        val paramsHolder = StubFragment.StubParamsHolder()

        with(paramsHolder.defaultParams) {
            // 图标
            icon = ContextCompat.getDrawable(context, R.drawable.ic_no_internet)

            // 标题
            title = context.getString(R.string.stub_no_internet_title)

            // 消息
            message = context.getString(R.string.stub_no_internet_message)

            // 主按钮
            primaryButtonText = context.getString(R.string.stub_no_internet_primary_button_text)

            // 帮助按钮
            secondaryButtonText = context.getString(R.string.need_help_button_text)

            // 跳转到系统设置页面
            onPrimaryButtonClickListener = View.OnClickListener {
                // NEW_TASK is added for the same reason as in the location settings listener.
                context.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }

            // This help listener dials directly and never reaches clickHandler, so on a secured
            // device it does not lead to password validation as the other stubs' help buttons do.
            onSecondaryButtonClickListener = View.OnClickListener {
                // 拨打客服电话
                context.startActivity(
                    Intent(Intent.ACTION_DIAL,
                        Uri.fromParts("tel", "4001234567", null))
                )
            }

            // 是否显示主按钮
            primaryButtonVisible = true

            // 是否显示帮助按钮
            secondaryButtonVisible = true
        }

        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

    /**
     * Same layout as the location settings stub, with the primary action opening the system NFC
     * settings screen instead.
     */
    fun nfcDisabledStub(): StubFragment {
        val paramsHolder = StubFragment.StubParamsHolder()

        with(paramsHolder.defaultParams) {
            // 图标
            icon = ContextCompat.getDrawable(context, R.drawable.ic_nfc_disabled)

            // 标题
            title = context.getString(R.string.stub_nfc_disabled_title)

            // 消息
            message = context.getString(R.string.stub_nfc_disabled_message)

            // 主按钮
            primaryButtonText = context.getString(R.string.stub_nfc_disabled_primary_button_text)

            // 帮助按钮
            secondaryButtonText = context.getString(R.string.need_help_button_text)

            // 跳转到系统设置页面
            onPrimaryButtonClickListener = View.OnClickListener {
                // NEW_TASK is added so the settings screen can start from a non-Activity context.
                context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }

            // 帮助按钮点击
            onSecondaryButtonClickListener = HelpClickListener(this@StubScreens, this@StubScreens)

            // 是否显示主按钮
            primaryButtonVisible = true

            // 是否显示帮助按钮
            secondaryButtonVisible = true
        }

        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

    /**
     * Only the help button is shown: the primary button is hidden and no message, primary text or
     * primary listener is set. Help uses this instance directly as its listener, which reaches
     * clickHandler just like HelpClickListener does.
     */
    fun nfcNotSupportedStub(): StubFragment {
        val paramsHolder = StubFragment.StubParamsHolder()

        with(paramsHolder.defaultParams) {
            // 图标
            icon = ContextCompat.getDrawable(context, R.drawable.ic_nfc_fail)

            // 标题
            title = context.getString(R.string.stub_device_not_support_nfc_title)

            // 帮助按钮
            secondaryButtonText = context.getString(R.string.need_help_button_text)

            // 帮助按钮点击
            onSecondaryButtonClickListener = this@StubScreens

            // 是否显示主按钮
            primaryButtonVisible = false

            // 是否显示帮助按钮
            secondaryButtonVisible = true
        }

        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

    /**
     * Shown when a scan ends without a confirmed product (fake, under investigation, foreign or
     * unreadable label). The retry action comes from the caller and clears the stub, so the next
     * tag can be read.
     */
    fun scanFailedStub(onRetryClick: View.OnClickListener): StubFragment {
        // Each call builds its own holder and fragment, so retry listeners from different callers
        // are never shared between returned stubs.
        val paramsHolder = StubFragment.StubParamsHolder()

        with(paramsHolder.defaultParams) {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_nfc_fail)
            title = context.getString(R.string.stub_scan_failed_title)
            message = context.getString(R.string.stub_scan_failed_message)
            primaryButtonText = context.getString(R.string.stub_scan_failed_primary_button_text)
            secondaryButtonText = context.getString(R.string.need_help_button_text)
            onPrimaryButtonClickListener = onRetryClick
            // Help goes through HelpClickListener and so shares the security check in
            // clickHandler.
            onSecondaryButtonClickListener = HelpClickListener(this@StubScreens, this@StubScreens)
            primaryButtonVisible = true
            secondaryButtonVisible = true
        }

        return StubFragment().apply {
            params = paramsHolder.defaultParams
            bindParams()
        }
    }

}
