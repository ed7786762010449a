/*
 * Loads one URL from the intent into a JavaScript-enabled WebView and shows the title from the
 * intent in the header. A progress bar shows while a page loads, and back walks the WebView's
 * history before leaving.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;

/**
 * Shows a web page (a movie's, actor's or singer's wiki link) in a WebView, with the name as the
 * header. Extras: "WikiLinkKey" the URL, "MovieWikiLinkKey" the header title.
 */
public class WikiLinkActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiki_link);
        Bundle extras = getIntent().getExtras();
        // Missing extras give empty strings, so neither getString's result nor setText sees null.
        String link = extras != null ? extras.getString("WikiLinkKey", "") : "";
        String title = extras != null ? extras.getString("MovieWikiLinkKey", "") : "";
        ((TextView) findViewById(R.id.tv_header_name)).setText(title);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the override below, so the header arrow also steps back through
                // visited pages first.
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.pb_wiki_link);
        webView = findViewById(R.id.wv_wiki_link);
        webView.getSettings().setJavaScriptEnabled(true);
        // links on the page open here, not in another app
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Called at each page start, including links followed inside the view, so the bar
                // reappears on every navigation.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(link);
    }

    @Override
    public void onBackPressed() {
        // webView is null if back arrives before onCreate assigned it. In that case, and when the
        // history is empty, the activity closes as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
