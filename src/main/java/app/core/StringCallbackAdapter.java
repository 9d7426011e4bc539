/*
 * Forwards each phone-number change from PhoneInputView straight to a StringCallback, passing the
 * new value unchanged, including null.
 */
package app.core;

public final class StringCallbackAdapter implements PhoneInputView.PhoneNumberChangeListener {

    private StringCallback callback;

    private int value;

    public StringCallbackAdapter(StringCallback callback) {
        this.callback = callback;
        this.value = 1;
    }

    @Override
    public final void onPhoneNumberChanged(String value) {
        callback.onValue(value);
    }

    public interface StringCallback {
        void onValue(String value);
    }
}
