/*
 * Builder has a private constructor and gathers BeanDefinition objects into a public list, copying
 * two settings from a CharQualifier onto each definition first.
 */
package app.core
import android.text.InputFilter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.navigation.NavController
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    class Builder private constructor() {

        val definitions = arrayListOf<BeanDefinition<*>>()
        val tabs = arrayListOf<FeedbackTab>()
        private var isEnabled: Boolean = false
        private var isCompact: Boolean = false

        /**
         * The English and UIEnable settings are copied from options onto the definition before it
         * is stored.
         */
        fun <T> addDefinition(definition: BeanDefinition<T>, options: CharQualifier) {
            with(definition) {
                settings.English = options.English
                settings.UIEnable = options.UIEnable
            }
            // Definitions are appended in call order with no duplicate check, so adding the same
            // definition twice stores it twice.
            this.definitions.add(definition)
        }

    }
