/*
 * Creates a WebView in code, places it in the layout's web_view_container, and loads the URL from
 * the intent. Subclasses change only the title, through titleId.
 */
package com.valvatec.policy.library.privacyview;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvatec.policy.library.R;

/**
 * Shows the page at the START_ACTIVITY_POLICY_URL extra in a WebView.
 */
public class PrivacyPolicyActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setTitle(titleId());
        mWebView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        ViewGroup container = findViewById(R.id.web_view_container);
        container.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(getIntent().getStringExtra("START_ACTIVITY_POLICY_URL"));
    }

    /**
     * The title's string resource. UserAgreementActivity overrides it, and everything else stays
     * shared.
     */
    protected int titleId() {
        return R.string.privacy_policy_title;
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internal state. The view must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
