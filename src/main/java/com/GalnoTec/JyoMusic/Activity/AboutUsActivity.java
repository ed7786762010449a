/*
 * Fills the about screen from string and boolean resources and opens the privacy policy and social
 * page links in whatever app handles a view intent.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;

/**
 * About screen: app name, version, what the app does, and the privacy policy and Facebook links.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_header_name)).setText(getString(R.string.about_us));
        // The shared header layout carries a search icon; it is hidden here and given no handler.
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });
        // 12 is the app's own version code, as the version check and the error reports use it.
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.version_label, "12"));
        ((TextView) findViewById(R.id.tv_about_text)).setText(getString(R.string.about_text, getString(R.string.app_name)));
        findViewById(R.id.tv_about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.parse does not check the link; the system picks the app that opens it from
                // the view intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))));
            }
        });
        View facebook = findViewById(R.id.tv_about_facebook);
        // The link row is hidden when the is_facebook_active resource is false; the listener is
        // still attached, but a GONE view receives no clicks.
        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebook.setVisibility(View.GONE);
        }
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_link))));
            }
        });
    }
}
