/*
 * A RedirectAction that launches an intent from a fragment with a fixed request code. Android
 * delivers the launched activity's result to that fragment's onActivityResult with the same code.
 */
package app.core;

import android.content.Intent;

import androidx.fragment.app.Fragment;

final class StartActivityForResultTask extends RedirectAction {
    private final Fragment fragment;
    private final Intent intent;
    private final int requestCode;

    StartActivityForResultTask(Intent intent, Fragment fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void startActivity() {
        // A null intent makes this a no-op, so nothing is launched and no result comes back.
        if (this.intent != null) {
            this.fragment.startActivityForResult(this.intent, this.requestCode);
        }

    }
}
