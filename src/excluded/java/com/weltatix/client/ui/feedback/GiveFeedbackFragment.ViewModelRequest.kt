/*
 * Carries a request for a view model of type T: the class, plus optional owner, parser and
 * producer slots that callers can fill through the public setters after construction. Both public
 * constructors lead to the private one and then set only clazz.
 */
package com.weltatix.client.ui.feedback
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.common.server.response.FastParser
import com.weltatix.client.R
import com.weltatix.client.ui.base.BaseViewModelFragment
import app.core.BaseViewModel
import app.core.GiveFeedbackViewModel
import app.core.ImagePathAdapter
import app.core.ImagePicker
import app.core.LayoutFeedbackBinding
import app.core.ResourceProvider
import app.core.ValueBundle
import java.io.File
import kotlin.reflect.KClass

    /**
     * The no-arg constructor is private, so instances come only from the secondary constructors.
     */
    class ViewModelRequest<T : Any> private constructor() {
        /**
         * Non-null after either public constructor; nullable only because the private constructor
         * starts with every field empty.
         */
        var clazz: KClass<T>? = null
        var owner: LifecycleOwner? = null
        var parser: FastParser.If? = null
        /**
         * Producers are held as lambdas and never invoked here, so what they return is computed
         * only when a caller calls them.
         */
        var ownerProducer: (() -> ViewModelStoreOwner)? = null
        var factoryProducer: (() -> ValueBundle)? = null

        // Only the class is kept; the remaining fields stay null.
        constructor(
            clazz: KClass<T>,
            owner: LifecycleOwner?,
            parser: FastParser.If?,
            factoryProducer: (() -> ValueBundle)?
        ) : this() {
            this.clazz = clazz
            this.owner = null
            this.parser = null
            this.ownerProducer = null
            this.factoryProducer = null
        }

        /**
         * Same as passing null for the owner, parser and factory.
         */
        constructor(clazz: KClass<T>) : this(clazz, null, null, null)
    }
