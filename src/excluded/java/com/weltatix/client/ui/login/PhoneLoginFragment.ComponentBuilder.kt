/*
 * Builds an AuthComponent from one that already exists: the builder keeps the component given at
 * construction and hands it to AuthComponent.invoke on each build.
 */
package com.weltatix.client.ui.login
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.core.AuthComponent
import app.core.FingerprintChecker
import app.core.CancelDialogConfig
import app.core.SetPasswordDialog
import app.core.ConsumableEvent
import app.core.EventLiveDataHub
import app.core.FragmentTabAdapter
import app.core.PhoneLoginViewModel
import app.core.ResourceProvider
import app.core.TabsBinding
import com.weltatix.client.R
import com.weltatix.client.domain.model.Account
import com.weltatix.client.eventbus.EventSubject
import com.weltatix.client.ui.base.BaseFragment
import com.weltatix.client.ui.login.password.PasswordLoginFragment
import com.weltatix.client.ui.login.sms.SmsLoginFragment


    class ComponentBuilder(
        private val component: AuthComponent
    ) : AuthComponent.AuthComponentBuilder {
        override fun build(): AuthComponent {
            // Every build call passes the same stored component, so repeated builds all start from
            // that one instance.
            return AuthComponent.invoke(component)
        }

    }
