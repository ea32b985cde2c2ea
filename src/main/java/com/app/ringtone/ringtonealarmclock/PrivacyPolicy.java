/*
 * Shows the privacy text in a WebView as HTML built from string resources: a heading and four
 * paragraphs, the fourth joined through HtmlUtils.concat.
 */
package com.app.ringtone.ringtonealarmclock;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;

import text.HtmlUtils;

public class PrivacyPolicy extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView wv = (WebView) findViewById(R.id.privacy_webview);

        // Transparent, so the layout's background shows behind the page.
        wv.setBackgroundColor(Color.TRANSPARENT);

        StringBuilder html = new StringBuilder();
        html.append("<h1>").append(getString(R.string.privacy_heading)).append("</h1>\n\n");

        html.append("<p>").append(getString(R.string.privacy_line1)).append("</p>\n\n");

        html.append("<p>").append(getString(R.string.privacy_line2)).append("</p>\n\n");

        html.append("<p>").append(getString(R.string.privacy_line3)).append("</p>\n\n");

        html.append("<p>");


        String htms = HtmlUtils.concat(html, getString(R.string.privacy_line4), "</p>");
        // The resource text is inserted as it stands, so any markup inside the strings is rendered
        // as HTML.
        wv.loadData(htms, "text/html", "utf-8");
    }

}
