package app.core

import android.content.Context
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
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weltatix.client.R
import com.weltatix.client.domain.model.Country

class PhoneInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CountryPickerDialog.CountryPickedCallback,
    TextWatcher {

    var countryDialog: CountryPickerDialog? = null

    /**
     * Listener for country being selected.
     */
    private var countrySelectedListener: CountrySelectedListener? = null

    /**
     * Listener for phone number change.
     */
    private var phoneNumberChangeListener: PhoneNumberChangeListener? = null
        private set

    /**
     * Drawable resource id of the flag image set from the XML attributes.
     */
    @DrawableRes
    private var flagResId = 0

    /**
     * Text of a submit button.
     */
    private var submitButtonText: String = ""
        private set

    /**
     * Visibility of a submit button.
     */
    private var submitButtonVisible: Boolean = false

    /**
     * Whenever submit button is enabled.
     */
    private var submitButtonEnabled: Boolean = false
        private set

    /**
     * Text of a phone number input hint.
     */
    private var hintText: String = ""

    /**
     * Internal id of a phone number error message.
     */
    @StringRes
    private var phoneNumberErrorResId: Int? = null

    /**
     * Listener for a submit button being clicked.
     */
    private var submitClickListener: View.OnClickListener? = null

    /**
     * Current user's phone number.
     */
    @JvmField
    var phoneNumber: String = ""
    /**
     * Object representing currently selected country by the user.
     */
    @JvmField
    var selectedCountry: Country? = null

    init {
        /** Inflate XML layout. **/
        View.inflate(context, R.layout.phone_input, this)
        // The watcher is registered before readAttributes runs, so a phoneNumber set from XML
        // passes through afterTextChanged and is stored in the phoneNumber field.
        findViewById<TextInputEditText>(R.id.phoneNumberInput).addTextChangedListener(this)
        // submitClickListener is still null here, so the button has no click listener until
        // setOnSubmitButtonClickListener is called.
        findViewById<MaterialButton>(R.id.phoneSubmitButton).setOnClickListener(submitClickListener)
        /** Apply attributes set from the XML. **/
        readAttributes(attrs)
    }

    /**
     * Sets provided callback to be run when submit button is clicked.
     *
     * @param value The callback to run.
     */
    fun setOnSubmitButtonClickListener(value: OnClickListener?) {
        submitClickListener = value
        findViewById<MaterialButton>(R.id.phoneSubmitButton)?.setOnClickListener(submitClickListener)
    }

    /**
     * Sets provided callback to be run when country in changed in the country picker dialog.
     *
     * @param listener The callback to run.
     */
    fun setOnCountrySelectedListener(listener: CountrySelectedListener?) {
        countrySelectedListener = listener
    }

    /**
     * Sets provided callback to be run when phone number in changed.
     *
     * @param listener The callback to run.
     */
    fun setPhoneNumberChangeListener(listener: PhoneNumberChangeListener?) {
        phoneNumberChangeListener = listener
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * Invoke the [PhoneNumberChangeListener] if phone number has changed.
     */
    override fun afterTextChanged(p0: Editable?) {
        /** Check if phone number has actually changed. **/
        if (phoneNumber != p0.toString()) {
            phoneNumberChangeListener?.onPhoneNumberChanged(p0.toString())
        }
        // This assignment comes after the listener call, so inside onPhoneNumberChanged the
        // phoneNumber field still holds the previous text.
        phoneNumber = p0.toString()
    }

    /**
     * [CountryPickerDialog.CountryPickedCallback] implementation, invokes the country selected listener
     * and country phone code number change listener.
     */
    override fun onCountryPicked(country: Country) {
        // The country is stored first, so both listeners below already see the new
        // selectedCountry.
        setSelectedCountry(country)
        countrySelectedListener?.onCountrySelected(country)
        // The number is reported again unchanged, because a new country changes how the same
        // digits are read.
        phoneNumberChangeListener?.onPhoneNumberChanged(phoneNumber)
    }

    /**
     * Sets edit text value for phone number.
     *
     * @param phone The phone number.
     */
    fun setPhoneNumber(phone: String) {
        // phoneNumber is not assigned here; setText triggers afterTextChanged, which stores the
        // value and notifies the listener.
        if (phone == phoneNumber) return
        val input = findViewById<TextInputEditText>(R.id.phoneNumberInput)
        input?.setText(phone)
        // Puts the cursor after the last character, e.g. "12345" leaves it at index 5.
        findViewById<TextInputEditText>(R.id.phoneNumberInput)?.setSelection(phone.length)
    }

    /**
     * Sets currently selected country for the user in the view.
     *
     * @param country Country object.
     */
    fun setSelectedCountry(country: Country) {
        selectedCountry = country
        // The asset path uses the upper-cased code, e.g. "de" gives "flags_48/DE.png".
        findViewById<ImageView>(R.id.flagImageView).setImageDrawable(
            UiHelpers.loadAssetDrawable(
                context,
                "flags_48/${country.countryCode.toUpperCase()}.png"
            )
        )
    }

    /**
     * Change submit button text to passed value.
     *
     * @param text The new text.
     */
    fun setSubmitButtonText(text: String) {
        submitButtonText = text
        findViewById<MaterialButton>(R.id.phoneSubmitButton)?.text = text
    }

    /**
     * Change submit button enabled state to passed value.
     *
     * @param enabled Whenever button should be enabled.
     */
    fun setSubmitButtonEnabled(enabled: Boolean) {
        submitButtonEnabled = enabled
        findViewById<MaterialButton>(R.id.phoneSubmitButton)?.isEnabled = enabled
    }

    /**
     * The callback that the ObservableBoolean isSubmitButtonEnabled adapter binds. It follows its
     * observable only while this view is attached to a window, and a later binding replaces it.
     */
    private var submitEnabledCallback: SubmitEnabledCallback? = null
        set(value) {
            field?.detach()
            field = value
            if (isAttachedToWindow) value?.attach()
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        submitEnabledCallback?.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        submitEnabledCallback?.detach()
    }

    /**
     * Sets error for the phone number input.
     *
     * @param resId String resource message for the error
     */
    fun setPhoneNumberInputError(@StringRes resId: Int?) {
        // A null resId clears the error state; any non-null id turns it on.
        val hasError = resId != null
        findViewById<TextInputLayout>(R.id.phoneNumberInputLayout)?.apply {
            /** Set layout error. **/
            isErrorEnabled = hasError
            if (resId != null) {
                error = this@PhoneInputView.context.getString(resId)
            }
            /** Check if error set. **/
            val strokeColor = ContextCompat.getColor(
                this@PhoneInputView.context, if (hasError) R.color.red else R.color.blue
            )
            // The stroke is red while an error is shown and blue otherwise.
            boxStrokeColor = strokeColor
            /** Change text styles to indicate error. **/
            val hintStyle = if (hasError)
                R.style.HintTextAppearance_Error
            else
                R.style.HintTextAppearance
            setHintTextAppearance(hintStyle)
            // The hint and error text share one style, so both switch together.
            setErrorTextAppearance(hintStyle)
        }
        // Stored after the layout update, so it always matches what is on screen.
        phoneNumberErrorResId = resId
    }

    /**
     * Reads Android layout xml attributes for the view and applies them to layout.
     *
     * @param set The attribute set which should be read.
     */
    private fun readAttributes(set: AttributeSet?) {
        val attributes =
            context.obtainStyledAttributes(set, R.styleable.PhoneInputView)
        /** Set input hint. **/
        attributes.getString(R.styleable.PhoneInputView_hint)?.let {
            findViewById<TextInputLayout>(R.id.phoneNumberInputLayout)?.hint = it
            hintText = it
        }
        /** Set input text. **/
        attributes.getString(R.styleable.PhoneInputView_phoneNumber)?.let {
            // No change listener can be attached yet during init, so an XML number never reaches a
            // listener.
            setPhoneNumber(it)
        }
        /** Set submit button text **/
        attributes.getString(R.styleable.PhoneInputView_submitButtonText)?.let {
            setSubmitButtonText(it)
        }
        /** Set submit button enabled state and visibility. **/
        setSubmitButtonEnabled(attributes.getBoolean(R.styleable.PhoneInputView_isSubmitButtonEnabled, false))
        // Without the attribute the button is disabled and GONE.
        submitButtonVisible = attributes.getBoolean(R.styleable.PhoneInputView_isSubmitButtonVisible, false)
        findViewById<MaterialButton>(R.id.phoneSubmitButton)?.visibility = if (submitButtonVisible) View.VISIBLE else View.GONE
        /** Set country flag drawable id. **/
        flagResId = attributes.getResourceId(R.styleable.PhoneInputView_flagImageSrc, 0)
        // 0 means the attribute is absent, so the flag from the layout is kept.
        if (flagResId != 0) {
            findViewById<ImageView>(R.id.flagImageView)?.setImageResource(flagResId)
        }
        /** Setup country picker click listener. **/
        findViewById<LinearLayout>(R.id.pickerLayout)?.setOnClickListener {
            // Any open picker is closed first, so at most one dialog is tracked and shown.
            countryDialog?.dismiss()
            countryDialog = null
            countryDialog = CountryPickerDialog(context).also {
                it.countryPickedCallback = this
                it.show()
            }
        }
    }

    /**
     * Interface for receiving a callback from [PhoneInputView] based on user choosing a country.
     */
    interface CountrySelectedListener {
        fun onCountrySelected(country: Country)
    }

    /**
     * Interface for receiving a callback from [PhoneInputView] when a phone number has changed.
     */
    interface PhoneNumberChangeListener {
        /**
         * Callback for phone number has changed.
         *
         * @param phone New phone number.
         */
        fun onPhoneNumberChanged(phone: String)
    }

    companion object {

        /**
         * Data Binding chooses between the two isSubmitButtonEnabled adapters by the type of the
         * bound expression: Boolean or ObservableBoolean.
         */
        @JvmStatic
        @BindingAdapter("onPhoneChanged")
        fun setPhoneNumberChangeListener(view: PhoneInputView, onNumberChangeListener: PhoneNumberChangeListener) {
            view.setPhoneNumberChangeListener(onNumberChangeListener)
        }

        @JvmStatic
        @BindingAdapter("onGetCodeClick")
        fun setGetCodeClickListener(view: PhoneInputView, onClickListener: OnClickListener) {
            view.setOnSubmitButtonClickListener(onClickListener)
        }

        @JvmStatic
        @BindingAdapter("onSelectCountry")
        fun setOnSelectCountryListener(view: PhoneInputView, onCountrySelectedListener: CountrySelectedListener) {
            view.setOnCountrySelectedListener(onCountrySelectedListener)
        }

        /**
         * Sets the submit button enabled state.
         *
         * @param view the view to update
         * @param value whether the submit button is enabled
         */
        @JvmStatic
        @BindingAdapter("app:isSubmitButtonEnabled")
        fun setIsSubmitButtonEnabled(view: PhoneInputView, value: Boolean) {
            view.setSubmitButtonEnabled(value)
        }

        /**
         * Adds a property changed callback to the [ObservableBoolean] which updates the
         * submit button enabled state whenever the value changes.
         *
         * @param view the view to update
         * @param value observable enabled state
         */
        @JvmStatic
        @BindingAdapter("app:isSubmitButtonEnabled")
        fun setIsSubmitButtonEnabled(view: PhoneInputView, value: ObservableBoolean) {
            // The current value applies at once; the callback then follows later changes.
            view.setSubmitButtonEnabled(value.get())
            view.submitEnabledCallback = SubmitEnabledCallback(
                view,
                value
            )
        }
    }

    class SubmitEnabledCallback(
        private val owner: PhoneInputView,
        private val observable: ObservableBoolean
    ) : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            // The enabled state is read from the stored observable, not from sender.
            owner.setSubmitButtonEnabled(observable.get())
        }

        fun attach() {
            observable.addOnPropertyChangedCallback(this)
            owner.setSubmitButtonEnabled(observable.get())
        }

        fun detach() = observable.removeOnPropertyChangedCallback(this)
    }
}
