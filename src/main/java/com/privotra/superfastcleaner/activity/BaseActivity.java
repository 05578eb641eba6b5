/*
 * Shared base for the app's screens. onCreate caches the context, display metrics, an extras
 * bundle that is never null, the fragment manager and resources for subclasses. onStart wires an
 * optional back view to finish the screen, and onResume and onPause report to StatsAgent.
 * Subclasses assign bannerAd, which onRestart refreshes; onRestart also shows a popup ad once when
 * adReloadPending is set and the activity is not destroyed. onDestroy marks the activity
 * destroyed, removes adHelper from AdManager and dismisses any popup, while the ad-response and
 * permission callbacks are empty hooks for subclasses.
 */
package com.privotra.superfastcleaner.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.privotra.superfastcleaner.R;
import com.smartad.smtadlibrary.core.AdManager;
import com.smartad.smtadlibrary.core.ApiResponse;
import com.smartad.smtadlibrary.core.ResponseHandler;
import com.smartad.smtadlibrary.core.ResponseListener;
import com.smartad.smtadlibrary.view.PopupAdView;
import com.smartad.smtadlibrary.view.SmtBannerAdView;
import com.stats.agent.StatsAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener,EasyPermissions.PermissionCallbacks {
    Context activityContext;
    DisplayMetrics displayMetrics;
    Bundle intentExtras;
    FragmentManager fragmentManager;
    Resources appResources;
    public boolean adReloadPending;
    boolean destroyed;
    SmtBannerAdView bannerAd;
    PopupAdView popupAd;
    /**
     * Handler bound to this activity as its ResponseListener; onDestroy removes it from the
     * AdManager singleton.
     */
    ResponseHandler adHelper = new ResponseHandler(this);

    /**
     * Checked and requested as one set by requestRequiredPermissions; the field is protected, so a
     * subclass can replace the array.
     */
    protected String[] requiredPermissions={Manifest.permission.INTERNET,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        displayMetrics = getResources().getDisplayMetrics();
        intentExtras = getIntent().getExtras();
        // When the intent carries no extras, an empty Bundle stands in, so subclasses read from
        // intentExtras without a null check; DepthCleanActivity reads PARAMS1 this way.
        if (intentExtras == null) {
            intentExtras = new Bundle();
        }
        fragmentManager = getSupportFragmentManager();

        appResources = this.getResources();
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // The back view is optional: a layout without the id previous gives null here, and
            // nothing is wired.
            View viewPrevious = findViewById(R.id.previous);
            if (viewPrevious != null) {
                viewPrevious.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(activityContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(activityContext);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (bannerAd!=null){
            bannerAd.refresh();
        }
        if (adReloadPending) {
            // The flag is cleared before the popup is shown, so a later restart does not show it
            // again; a destroyed activity keeps the flag and shows nothing.
            if (destroyed) return;
            adReloadPending = false;

            showPopupAd();
        }
    }

    /**
     * Any popup this field holds is dismissed before a new one is made, so the field never leaves
     * an earlier popup showing.
     */
    public final void showPopupAd() {
        if (this.popupAd != null) {
            this.popupAd.dismiss();
        }

        this.popupAd = new PopupAdView(this.activityContext, true);
        this.popupAd.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by onRestart, which shows no popup once this is set.
        destroyed = true;
        AdManager.getInstance().removeHandler(adHelper);

        if (popupAd != null) {
            popupAd.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.previous:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 matches the annotation, so EasyPermissions calls this method again once all
     * permissions are granted; when they are already held, nothing happens.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(1)
    public void requestRequiredPermissions() {
        if (!EasyPermissions.hasPermissions(this, requiredPermissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip), 1, requiredPermissions);
        }
    }

    @Override
    public void onRequestSucceeded(ApiResponse response) {

    }

    @Override
    public void onRequestFailed(ApiResponse response) {

    }

    @Override
    public void onRequestFinished(ApiResponse response) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
