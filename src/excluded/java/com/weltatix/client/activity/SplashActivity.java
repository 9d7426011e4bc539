/*
 * On launch, SplashActivity logs startup, hands the logger's records to a sender from Injector,
 * sets the transition animation, starts crash reporting and applies the theme, and then runs two
 * gates in order. A device without the NFC system feature gets a dialog that cannot be dismissed,
 * and the method stops there. A device missing any of the three permissions gets a permission
 * request, and the method stops again. Otherwise Navigator opens the next screen. The permission
 * callback checks all three permissions again, then either shows a toast and finishes or opens the
 * next screen.
 */
package com.weltatix.client.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.weltatix.client.R;
import com.weltatix.client.utils.ULog;

import io.fabric.sdk.android.Fabric;
import o.FinishOnClickListener;
import o.Injector;
import o.Navigator;
import o.ThemeHelper;

public class SplashActivity extends AppCompatActivity {
    private ULog logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger = new ULog(this, "SplashActivity");
        super.onCreate(savedInstanceState);
        logger.add("onCreate");
        logger.sendLogsToServer(Injector.provide(this));
        overridePendingTransition(R.anim.appear_anim_slow, R.anim.disapear_anim_slow);
        Fabric.with(this, new Crashlytics());
        ThemeHelper.apply(this, R.style.AppTheme);
        // This checks only that the device declares NFC hardware, not that NFC is switched on.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(Html.fromHtml(getResources().getString(R.string.message_not_nfc_phone) + "<br><br><a href=\"https://vendor.example/nfc-phones-list\">" + getString(R.string.nfc_phones_list) + "</a>"));
            builder.setTitle(R.string.attention);
            builder.setPositiveButton(R.string.ok, new FinishOnClickListener(this));
            // With cancelling off, the back key and outside taps cannot close the dialog, so the
            // positive button is the only way out.
            builder.setCancelable(false);
            builder.create();
            // The message view is looked up on the shown dialog because an AlertDialog's views
            // exist only after show(). The link movement method makes the embedded anchor
            // tappable.
            AlertDialog d = builder.show();
            ((TextView)d.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            logger.add("NfcUtils.isDeviceHasNfc(this) == false");
            // Returning here means a device without NFC never reaches the permission request or
            // navigation.
            return;
        }
        if (isPermissionsNeeded()) {
            logger.add("askPermissions called");
            // The result arrives in onRequestPermissionsResult, which ignores this request code of
            // 0.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_SMS}, 0);
            return;
        }
        logger.add("checkPermissionsAndStartNextScreen startNextScreen");
        Navigator.openNextScreen(this);
    }

    /**
     * Returns true when any one of the three permissions is not granted. For example, with coarse
     * and fine location granted and READ_SMS denied, the expression is !(true && true && false),
     * which is true.
     */
    private boolean isPermissionsNeeded() {
        logger.add("isPermissionsNeed called");
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int readSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        return !(locationPermission == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED && readSmsPermission == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The callback checks the live permission state again and ignores requestCode and
        // grantResults, so a partial grant also ends in finish().
        if (isPermissionsNeeded()) {
            Toast.makeText(this, R.string.you_need_provide_location_permission, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            logger.add("onRequestPermissionResult startNextScreen");
            Navigator.openNextScreen(this);
        }
    }
}
