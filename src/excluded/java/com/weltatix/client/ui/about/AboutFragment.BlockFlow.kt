package com.weltatix.client.ui.about
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseViewModelFragment
import com.weltatix.client.ui.web.WebViewFragment
import app.core.AboutViewModel
import app.core.BaseViewModel
import core.LayoutViewPagerBinding
import app.core.TabFragmentAdapter
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

    /** Flow that runs [block] against a collector bound to the collecting coroutine's context. */
    class BlockFlow<T>(private val block: suspend FlowCollector<T>.() -> Unit) : Flow<T> {
        @InternalCoroutinesApi
        override suspend fun collect(collector: FlowCollector<T>) {
            // Each collect runs block again. SafeCollector rejects emissions made from a coroutine
            // context other than the collector's.
            SafeCollector(collector, coroutineContext).block()
        }
    }
