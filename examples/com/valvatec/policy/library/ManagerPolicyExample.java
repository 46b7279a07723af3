/*
 * Walks ManagerPolicy through consent under Robolectric, with LocalBackend serving the protocol
 * API. It first asks for the agreement URLs and blocks on a latch for the answer. It then calls
 * initPolicy and inspects the dialog that Robolectric records as the latest one: its tips text and
 * its two buttons. The tips' second clickable span is clicked, the activity it started is built
 * from the captured intent, and its WebView's last loaded URL is printed. The enter button stands
 * for agreeing, and the URLs are requested again before release.
 */
package com.valvatec.policy.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvatec.policy.library.privacyview.PrivacyPolicyActivity;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Example host: an activity asks for consent, opens a link, agrees, then asks the protocol API for the URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerPolicyExample {

    @Test
    public void run() throws Exception {
        LocalBackend backend = new LocalBackend(Paths.get("examples/backend.json"));
        // This is set before any ManagerPolicy call, because the first call below already asks the
        // protocol API.
        System.setProperty("valvatec.protocol.api", backend.url() + "/api/v1/protocol?package_name=");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CountDownLatch urlsDone = new CountDownLatch(1);
        ManagerPolicy.getAgreementUrl(activity, (user, privacy) -> {
            System.out.println("[policy] onGetProtocolUrl(" + user + ", " + privacy + ")");
            urlsDone.countDown();
        });
        // await returns false on timeout and the result is ignored, so after 10 s the run goes on
        // without the URLs.
        urlsDone.await(10, TimeUnit.SECONDS);

        ManagerPolicy.initPolicy(activity, activity.getApplicationContext(), "", "", new ManagerPolicy.PolicyCallback() {
            @Override
            public void onStartDefaultUrl(String msg) {
                System.out.println("[policy] onStartDefaultUrl(" + msg + ")");
            }

            @Override
            public void onAuthorization() {
                System.out.println("[policy] onAuthorization()");
            }

            @Override
            public void onRefused() {
                System.out.println("[policy] onRefused()");
            }
        });
        // This relies on initPolicy having shown its dialog before returning; otherwise a
        // different or null dialog is read.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        System.out.println("[policy] dialog showing=" + dialog.isShowing() + " text: " + tips.getText());
        System.out.println("[policy] buttons: " + ((TextView) dialog.findViewById(R.id.btn_exit)).getText()
                + " | " + ((TextView) dialog.findViewById(R.id.btn_enter)).getText());

        Spanned text = (Spanned) tips.getText();
        // Index 1 takes the second span getSpans returns, and the call throws if the tips hold
        // fewer than two.
        ClickableSpan privacyLink = text.getSpans(0, text.length(), ClickableSpan.class)[1];
        privacyLink.onClick(tips);
        // The intent the link started is taken from the application shadow and used to build
        // PrivacyPolicyActivity, since Robolectric does not launch it on its own.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        // The WebView is expected as the container's first child, and the cast fails otherwise.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.web_view_container)).getChildAt(0);
        System.out.println("[policy] " + page.getTitle() + " activity loads " + shadowOf(webView).getLastLoadedUrl());

        dialog.findViewById(R.id.btn_enter).performClick();
        System.out.println("[policy] dialog showing after agree=" + dialog.isShowing());

        // No latch guards this request, so its line prints only if the callback runs before
        // release and stop.
        ManagerPolicy.getAgreementUrl(activity, (user, privacy) ->
                System.out.println("[policy] after consent: onGetProtocolUrl(\"" + user + "\", \"" + privacy + "\")"));
        ManagerPolicy.release();
        backend.stop();
    }
}
