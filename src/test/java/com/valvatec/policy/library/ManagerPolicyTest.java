/*
 * Drives ManagerPolicy's consent flow under Robolectric. initPolicy shows a PrivacyDialog unless
 * consent is stored for the app's version, the dialog's buttons reach the PolicyCallback, and its
 * two tip links start the agreement activities. getAgreementUrl is checked against a LocalBackend
 * serving the protocols JSON, with its address set as a system property. Callbacks are recorded as
 * strings in calls, so a test can assert their order.
 */
package com.valvatec.policy.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvatec.policy.library.privacyview.PrivacyDialog;
import com.valvatec.policy.library.privacyview.PrivacyPolicyActivity;
import com.valvatec.policy.library.privacyview.SPUtil;
import com.valvatec.policy.library.privacyview.UserAgreementActivity;

import backend.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ManagerPolicyTest {
    /**
     * Static, so the backend is made once. The last test edits this same object to change what the
     * backend answers.
     */
    private static JSONObject data;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    private final ManagerPolicy.PolicyCallback callback = new ManagerPolicy.PolicyCallback() {
        @Override
        public void onStartDefaultUrl(String msg) {
            calls.add(msg);
        }

        @Override
        public void onAuthorization() {
            calls.add("authorized");
        }

        @Override
        public void onRefused() {
            calls.add("refused");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Later tests in the class reuse the backend and the property set here.
        if (data == null) {
            data = new JSONObject("{\"protocols\":{\"com.lanvovia.sdk\":{\"user_agreement_url\":\"http://u.test/user\","
                    + "\"privacy_agreement_url\":\"http://u.test/privacy\"}}}");
            System.setProperty("valvatec.protocol.api", new LocalBackend(data).url() + "/api/v1/protocol?package_name=");
        }
    }

    private PrivacyDialog initPolicy(String userUrl, String policyUrl) {
        // Resetting first makes getLatestDialog return null when initPolicy shows no dialog,
        // rather than a dialog from an earlier call.
        ShadowDialog.reset();
        ManagerPolicy.initPolicy(activity, app, userUrl, policyUrl, callback);
        return (PrivacyDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(PrivacyDialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
    }

    private static ClickableSpan[] links(PrivacyDialog dialog) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }

    /**
     * The latch waits up to 10 s for the asynchronous answer. The array carries both URLs out of
     * the lambda.
     */
    private String[] agreementUrls(android.content.Context context) throws InterruptedException {
        String[] urls = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        ManagerPolicy.getAgreementUrl(context, (user, privacy) -> {
            urls[0] = user;
            urls[1] = privacy;
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return urls;
    }

    @Test
    public void agreeIsStoredForThisVersionAndThenAuthorizesAtOnce() {
        // A null user URL and an empty policy URL both count as default. Each reports its message,
        // in this order, before the dialog is answered.
        PrivacyDialog dialog = initPolicy(null, "");
        assertEquals(List.of("user agreement url is default.", "privacy policy url is default."), calls);
        assertTrue(dialog.isShowing());
        // shown in the activity's window, though the application context was passed
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(2, links(dialog).length);
        press(dialog, R.id.btn_enter);
        assertFalse(dialog.isShowing());
        assertEquals("authorized", calls.get(2));
        // Agreeing stores true under sp_privacy in the app's preferences.
        assertEquals(true, SPUtil.get(app, "sp_privacy", false));

        calls.clear();
        // With consent stored, no dialog is shown and "authorized" comes at once.
        assertNull(initPolicy("http://a.test/u", "http://a.test/p"));
        assertEquals(List.of("authorized"), calls);

        // Storing 999 as the version code makes the stored consent count as another version's. The
        // dialog shows again and no callback runs.
        SPUtil.put(app, "sp_version_code", 999L);
        calls.clear();
        assertTrue(initPolicy("http://a.test/u", "http://a.test/p").isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void exitRefusesAndAsksAgainNextTime() {
        // Exit reports "refused" and stores no consent, so the next initPolicy shows the dialog
        // again.
        press(initPolicy("http://a.test/u", "http://a.test/p"), R.id.btn_exit);
        assertEquals(List.of("refused"), calls);
        assertTrue(initPolicy("http://a.test/u", "http://a.test/p").isShowing());
    }

    @Test
    public void linksOpenTheirActivitiesWhichLoadTheUrl() {
        // links[0] opens the user agreement and links[1] the privacy policy. A null policy URL is
        // replaced by a default privacy URL.
        ClickableSpan[] links = links(initPolicy("http://a.test/user", null));
        links[0].onClick(null);
        Intent user = shadowOf(app).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("http://a.test/user", user.getStringExtra("START_ACTIVITY_POLICY_URL"));
        links[1].onClick(null);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://protocol.example/default/privacy_policy.html", policy.getStringExtra("START_ACTIVITY_POLICY_URL"));

        // Built from the captured intent, the activity loads the extra's URL in a WebView, the
        // first child of web_view_container. It takes its title from titleId.
        Activity shown = Robolectric.buildActivity(UserAgreementActivity.class, user).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) shown.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("http://a.test/user", shadowOf(webView).getLastLoadedUrl());
        assertEquals(app.getString(R.string.user_agreement_title), shown.getTitle());
    }

    @Test
    public void agreementUrlsComeFromTheApiUntilAgreed() throws Exception {
        String[] urls = agreementUrls(app);
        assertEquals("http://u.test/user", urls[0]);
        assertEquals("http://u.test/privacy", urls[1]);

        // Without this package's entry the API gives no URLs. The finally block puts the entry
        // back even if the call fails.
        Object known = data.getJSONObject("protocols").remove("com.lanvovia.sdk");
        try {
            urls = agreementUrls(app);
        } finally {
            data.getJSONObject("protocols").put("com.lanvovia.sdk", known);
        }
        // Concatenating checks that both are empty strings; two nulls would give "nullnull".
        assertEquals("", urls[0] + urls[1]);

        // A package name that is not installed also yields two empty strings.
        urls = agreementUrls(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.not.installed";
            }
        });
        assertEquals("", urls[0] + urls[1]);

        // Once consent is stored, the URLs come back empty even though the backend again has this
        // package's entry.
        SPUtil.put(app, "sp_version_code", 0L);
        SPUtil.put(app, "sp_privacy", true);
        urls = agreementUrls(app);
        assertEquals("", urls[0] + urls[1]);
        ManagerPolicy.release();
    }
}
