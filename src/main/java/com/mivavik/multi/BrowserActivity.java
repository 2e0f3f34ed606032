/*
 * Shows a web page inside the app: the url and title come from the launching Intent's extras, the
 * title goes to the toolbar, and the WebView is configured before the page loads so every setting
 * applies to it.
 */
package com.mivavik.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.Parallelspaces.easyclones.R;
import com.mivavik.multi.view.CommonToolbar;

public class BrowserActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;

    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        toolbar = findViewById(R.id.appwallTB);

        toolbar.setToolbarTitle(title);

        webView = findViewById(R.id.webView);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setDrawingCacheEnabled(true);
        webView.setOnCreateContextMenuListener(null);

        WebSettings webSettings = webView.getSettings();
        // Page scripts run, and content: URIs may be loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setAllowFileAccess(true);
        // Plain file access stays on, but scripts in file: pages can't read other files or other
        // origins; those two setters exist from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setLoadsImagesAutomatically(true);
        // Wide viewport plus overview mode fits desktop-width pages to the screen when they load.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Pinch zoom works, while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDatabaseEnabled(true);
        // Web database and application cache go to app-private directories named storage and
        // cache.
        String databasePath = getApplicationContext().getDir("storage", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);

        webSettings.setAppCacheEnabled(true);
        String cachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cachePath);

        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Removes the JavaScript interface older WebViews register as searchBoxJavaBridge_, so
            // page scripts can't reach it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }
}
