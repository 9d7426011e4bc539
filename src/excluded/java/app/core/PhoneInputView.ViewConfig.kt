/*
 * Holds an application context, a parser slot and five component slots; each starts null and stays
 * so until a caller sets it. The only public way to build one takes a Context and keeps its
 * application context.
 */
package app.core
import android.content.Context
import android.support.v4.media.session.`ParcelableVolumeInfo$4`
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.google.android.gms.common.server.response.FastParser
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weltatix.client.R
import com.weltatix.client.domain.model.Country

    /**
     * The private constructor runs every property initializer, so each field is null before the
     * Context constructor's body runs.
     */
    class ViewConfig private constructor(): FastParser.If {
        constructor(context: Context): this() {
            `ParcelableVolumeInfo$4`.`ˋ`("Context", context)
            // This runs after appContext's initializer has run in this(), so the value set here is
            // not overwritten. The application context is kept, not the context passed in.
            appContext = context.applicationContext
        }

        var appContext: Context? = null
        var parser: FastParser.If? = null
        /**
         * Nothing in this class fills the component slots; they stay null until set from outside.
         */
        var first: FirstComponent? = null
        var second: SecondComponent? = null
        var third: ThirdComponent? = null
        var fourth: FourthComponent? = null
        var fifth: FifthComponent? = null
    }
