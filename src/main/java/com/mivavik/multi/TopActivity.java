/*
 * Main screen: lists installed apps, and a tap on one starts cloning it. onCreate hands the list
 * load to LoadAppsTask, which ApplyAppsTask completes, and requests a banner ad; onResume requests
 * a medium-rectangle ad whenever none is on show. A tap picks a free clone package name and opens
 * a rename dialog whose RenameDismissListener hands the result to CreatePrivateAppView.
 * Package-private fields are read and written directly by those helper classes.
 */
package com.mivavik.multi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.Parallelspaces.easyclones.R;
import com.mivavik.multi.packer.ByteUtils;
import com.mivavik.multi.util.ActivityNavigator;
import com.mivavik.multi.util.AppExecutor;
import com.mivavik.multi.util.PermissionConstants;
import com.mivavik.multi.util.PermissionHelper;
import com.mivavik.multi.view.CreatePrivateAppView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Lists the installed third party apps, notifies user to create clone.
 *
 * @see AppListLoader
 * @see AppListAdapter
 * @see CreatePrivateAppView
 */
public class TopActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView appList;

    CreatePrivateAppView createAppView;

    /**
     * The tapped app, set by onItemClick and read by RenameDismissListener when the dialog closes.
     */
    AppItem selectedItem;

    /**
     * Clone package name chosen in onItemClick: com.showapps.part plus a number.
     */
    String newPackageName;

    String newAppName;

    AppListAdapter adapter;

    View loadingView;

    private ImageView toolbarIcon;

    /** Whether the rectangle ad has been shown */
    boolean adShown = false;

    /** Last time the ad is shown */
    long lastAdShownTime;

    /** Ad container */
    View adContainer, adCloseButton;

    /** Containers for the banner and the rectangle ad */
    ViewGroup bannerContainer, nativeBannerContainer;

    /** Ad item view */
    AdView nativeAd;

    /** Banner ad view */
    AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        appList = findViewById(R.id.home_app_list);
        adapter = new AppListAdapter(this);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(this);

        loadingView = findViewById(R.id.home_loading_lockapp);

        createAppView = findViewById(R.id.create_app_root);
        createAppView.setVisibility(View.INVISIBLE);
        toolbarIcon = findViewById(R.id.home_toolbar_icon);
        toolbarIcon.setOnClickListener(this);
        bannerContainer = findViewById(R.id.home_banner_ad);

        AppExecutor.execute(new LoadAppsTask(this));

        if (!PermissionHelper.hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS)) {
            requestPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
        }
        adShown = false;
        // 0 means no rectangle ad has been shown yet, so onResume skips its one-minute timeout.
        lastAdShownTime = 0L;

        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        bannerAd.setAdListener(new TopBannerAdListener(this, bannerAd));
        AdRequest.Builder builder = new AdRequest.Builder();
        bannerAd.loadAd(builder.build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a rectangle ad has been on show over 60,000 ms (one minute), adShown is cleared so
        // a fresh one is requested; Math.abs makes a clock jump of over a minute in either
        // direction count too.
        if (lastAdShownTime > 0) {
            if (Math.abs(System.currentTimeMillis() - lastAdShownTime) > 1 * 60 * 1000L) {
                adShown = false;
            }
        }
        // Until an ad attaches, each resume destroys the previous AdView and starts a new request.
        if (!adShown) {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = new AdView(this);
            nativeAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            nativeAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
            nativeAd.setAdListener(new NativeBannerAdListener(this, nativeAd));

            AdRequest.Builder builder = new AdRequest.Builder();
            nativeAd.loadAd(builder.build());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the permissions a tap only re-requests them; the user must tap again after
        // granting.
        if (!PermissionHelper.hasPermissions(this, PermissionConstants.REQUIRED_PERMISSIONS)) {
            requestPermissions(PermissionConstants.REQUIRED_PERMISSIONS);
            return;
        }

        // Taps are ignored while CreatePrivateAppView reports a creation in progress.
        if (createAppView.isCreating()) {
            return;
        }

        selectedItem = (AppItem) adapter.getItem(position);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: with no stored count, count starts at 1; if com.showapps.part1 is already
        // installed the loop moves to part2, the suggested name becomes the label plus 2, and 3 is
        // stored for that app's next clone. Counts are per source app, while the installed check
        // skips names other apps' clones already hold.
        int count = preferences.getInt(selectedItem.packageName + "create_count", 1);
        newPackageName = "com.showapps.part" + count;
        while (ByteUtils.isPackageInstalled(newPackageName, this)) {
            count += 1;
            newPackageName = "com.showapps.part" + count;
        }
        newAppName = selectedItem.label + count;
        preferences.edit().putInt(selectedItem.packageName + "create_count", count + 1).apply();
        showRenameDialog();

    }

    /**
     * Rename the cloned app for better showing.
     */
    private void showRenameDialog() {
        createAppView.setCreateAppModel(newAppName, selectedItem.icon);
        createAppView.setVisibility(View.VISIBLE);
        // ok, go to rename dialog
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
        EditText edit = view.findViewById(R.id.edit);
        edit.setText(newAppName);

        try {
            // Puts the cursor after the suggested name; a failure here only affects the cursor, so
            // it is ignored.
            edit.setSelection(newAppName.length());
        } catch (Throwable e) {
            // ignored
        }

        String title = getString(R.string.change_name_title);
        String ok = getString(R.string.dialog_ok);
        DismissClickListener listener = new DismissClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
        builder.setTitle(title);
        builder.setPositiveButton(ok, listener);
        AlertDialog dialog = builder.show();
        // Attached after show; this listener, not the OK button, triggers creation.
        dialog.setOnDismissListener(new RenameDismissListener(this, edit));
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible ad overlay, then tries an interstitial; a shown interstitial
        // consumes the press, and only when none is shown does back leave as usual.
        if(adContainer != null && adContainer.getVisibility() == View.VISIBLE){
            adContainer.setVisibility(View.GONE);
        } else if(!InterstitialAdManager.getInstance(getApplication()).showAd(true)) {
            super.onBackPressed();
        }
    }

    private void requestPermissions(String... permissions) {
        try {
            // Empty rationale and request code 123; any exception from the helper is swallowed,
            // leaving the next tap to ask again.
            PermissionHelper.requestPermissions(this, "", 123, permissions);
        } catch (Throwable t) {
            // ignored
        }
    }

    @Override
    public void onClick(View view) {
        // Only adCloseButton and toolbarIcon get this listener, so any other view here is the
        // toolbar icon.
        if(view == adCloseButton){
            adContainer.setVisibility(View.GONE);
        } else {
            ActivityNavigator.open(this);
        }
    }
}
