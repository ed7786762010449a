/*
 * A Robolectric test that starts the wiki page screen with a bundle holding a link and a title. It
 * checks that the header shows the title and that the web view last loaded the link.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WikiLinkActivityTest {

    @Test
    public void showsTheLinkedPageUnderItsTitle() {
        Bundle bundle = new Bundle();
        bundle.putString("WikiLinkKey", "http://127.0.0.1:8089/wiki/Paper_Boats");
        // The title travels under the movie link key and the address under the plain link key; the
        // screen must read each from its own key.
        bundle.putString("MovieWikiLinkKey", "Paper Boats");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiLinkActivity.class).putExtras(bundle);
        WikiLinkActivity activity = Robolectric.buildActivity(WikiLinkActivity.class, intent).setup().get();
        assertEquals("Paper Boats", MoviesTestSupport.text(activity.getWindow().getDecorView(), R.id.tv_header_name));
        WebView webView = activity.findViewById(R.id.wv_wiki_link);
        // The shadow records the URL passed to the web view without fetching it, so the assertion
        // does not depend on a server answering.
        assertEquals("http://127.0.0.1:8089/wiki/Paper_Boats", shadowOf(webView).getLastLoadedUrl());
    }
}
