/*
 * Gates an app's start-up on the user accepting a user agreement and a privacy policy. initPolicy
 * fills in default URLs for missing ones, then compares a stored acceptance flag and a stored
 * version code with the installed version code. A match reports authorization, and anything else
 * shows a dialog whose buttons store the choice for the current version. getAgreementUrl fetches
 * per-package URLs from a remote endpoint on a worker thread, which release can interrupt. All
 * state lives on one shared instance, so the dialog's links open the URLs from the latest
 * initPolicy.
 */
package com.valvatec.policy.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvatec.policy.library.privacyview.AppUtil;
import com.valvatec.policy.library.privacyview.HttpRequest;
import com.valvatec.policy.library.privacyview.PrivacyDialog;
import com.valvatec.policy.library.privacyview.PrivacyPolicyActivity;
import com.valvatec.policy.library.privacyview.SPUtil;
import com.valvatec.policy.library.privacyview.UserAgreementActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 隐私权限管理类
 */
public class ManagerPolicy {

    private static final String TAG = "ManagerPrivacyPolicy";
    /**
     * A system property can override this base, and the package name is appended directly, so the
     * base must end with the query parameter.
     */
    private static final String mBaseUrl = System.getProperty("valvatec.protocol.api", "https://protocolapi.example/api/v1/protocol?package_name=");

    /**
     * The single instance that every static entry point works through. Its fields carry state from
     * checkPrivacy to the dialog's click handlers.
     */
    private static final ManagerPolicy MANAGER_POLICY = new ManagerPolicy();
    /**
     * Holds only the latest getAgreementUrl worker, which is the one release interrupts.
     */
    private static Thread mThread = null;

    private final String mUserUrl = "https://protocol.example/default/user_policy.html";
    private final String mPolicyUrl = "https://protocol.example/default/privacy_policy.html";
    /**
     * Preference keys for the acceptance flag and for the version code at which the user last
     * chose. Both dialog buttons write the two keys together.
     */
    private final String SP_PRIVACY = "sp_privacy";
    private final String SP_VERSION_CODE = "sp_version_code";

    /**
     * 用户使用协议的 url
     */
    private String mUserAgreementUrl;
    /**
     * 隐私政策的 url
     */
    private String mPrivacyPolicyUrl;
    /**
     * 当前 App 的版本号
     */
    private long mCurrentVersionCode;
    /**
     * 记录的 App 的版本号
     */
    private long mVersionCode;
    /**
     * 是否检查隐私权
     */
    private boolean mIsCheckPrivacy = false;

    /**
     * 授权初始化
     *
     * @param activity   activity 实例
     * @param appContext context，建议传 application 的 context
     * @param userUrl    用户使用协议 url
     * @param policyUrl  隐私政策的协议 url
     * @param callback   授权结果的回调，进要同意隐私政策后才可继续完成 app 的其他初始化操作
     */
    public static void initPolicy(Activity activity, Context appContext, String userUrl, String policyUrl,
                                  PolicyCallback callback) {

        // The boolean from checkPrivacy is dropped, so when any argument is null nothing is shown
        // and no callback fires.
        MANAGER_POLICY.checkPrivacy(activity, appContext, userUrl, policyUrl, callback);
    }

    /**
     * 获取自定义的用户协议和隐私协议地址
     * @param context    上下文
     * @param callback   协议地址的回调，已同意隐私政策或获取失败时返回空字符串
     */
    public static void getAgreementUrl(Context context, AgreementCallback callback) {
        // AtomicReference lets the lambda set values in captured final locals. Both start empty,
        // so every early return and every failed fetch reports empty strings.
        AtomicReference<String> userAgreementUrl = new AtomicReference<>("");
        AtomicReference<String> privacyAgreementUrl = new AtomicReference<>("");
        // Already accepted for this version, so empty URLs are reported without a network call.
        if (MANAGER_POLICY.checkPrivacy(context)) {
            callback.onGetProtocolUrl(userAgreementUrl.get(), privacyAgreementUrl.get());
            return;
        }

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 requests no extra package data, and only packageName is used.
            info = manager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException ignored) {

        }

        if (info == null) {
            callback.onGetProtocolUrl(userAgreementUrl.get(), privacyAgreementUrl.get());
            return;
        }

        String bundleId = info.packageName;
        // The callback runs on this new thread, not the main thread, so a caller that updates UI
        // must switch threads itself.
        mThread = new Thread(() -> {
            String requestUrl = mBaseUrl + bundleId;
            String resultStr = HttpRequest.getHttpRequest("GET",requestUrl,"");
            // An empty response, a non-200 code or a JSON error leaves both URLs empty. The
            // callback still fires once, unless release() has interrupted the worker.
            if (!TextUtils.isEmpty(resultStr)) {
                try {
                    JSONObject resultJson = new JSONObject(resultStr);
                    // Expected shape: {code, data:{user_agreement_url, privacy_agreement_url},
                    // msg}. A missing key throws JSONException, and any URL already set keeps its
                    // value.
                    int code = resultJson.getInt("code");
                    if (code == 200) {
                        JSONObject data = resultJson.getJSONObject("data");
                        userAgreementUrl.set(data.getString("user_agreement_url"));
                        privacyAgreementUrl.set(data.getString("privacy_agreement_url"));
                    } else {
                        resultJson.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!Thread.currentThread().isInterrupted()) {
                callback.onGetProtocolUrl(userAgreementUrl.get(), privacyAgreementUrl.get());
            }
        });
        mThread.start();
    }

    /**
     * 释放工作
     */
    public static void release() {
        // Clearing the field makes a second call do nothing. Workers started before the latest one
        // are not reached.
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /**
     * Stores the caller's URLs in the shared fields before the check, so that empty ones can be
     * replaced by defaults.
     */
    private boolean checkPrivacy(Activity activity, Context context, String userAgreementUrl,String privacyAgreementUrl, PolicyCallback callback) {
        mUserAgreementUrl = userAgreementUrl;
        mPrivacyPolicyUrl = privacyAgreementUrl;
        return checkPrivacy(activity, context, callback);
    }

    private boolean checkPrivacy(Activity activity, Context context, PolicyCallback callback) {
        if (activity == null || context == null || callback == null) {
            return false;
        }

        // Each missing URL fires onStartDefaultUrl and takes the matching built-in default, so
        // onStartDefaultUrl can fire twice before the authorization result.
        if (mUserAgreementUrl == null || mUserAgreementUrl.isEmpty() || "" == mUserAgreementUrl) {
            callback.onStartDefaultUrl("user agreement url is default.");
            mUserAgreementUrl = mUserUrl;
        }
        if (mPrivacyPolicyUrl == null || mPrivacyPolicyUrl.isEmpty() || "" == mPrivacyPolicyUrl) {
            callback.onStartDefaultUrl("privacy policy url is default.");
            mPrivacyPolicyUrl = mPolicyUrl;
        }

        // 判断是否弹出隐私权限框
        mCurrentVersionCode = AppUtil.getAppVersionCode(context);
        // On a first run the flag defaults to false and the dialog is shown. Example: stored
        // version 5 with the flag true against installed version 6 shows the dialog again.
        mVersionCode = (long) SPUtil.get(context, SP_VERSION_CODE, 0L);
        //判断版本号是否相同 以及 sp存储的隐私政策同意状态是true
        mIsCheckPrivacy = (boolean) SPUtil.get(context, SP_PRIVACY, false);

        //判断版本号是否相同 以及 sp存储的隐私政策同意状态是true
        if (mIsCheckPrivacy && (mVersionCode == mCurrentVersionCode)) {
            // When already accepted the callback is synchronous; otherwise it comes later from a
            // dialog button.
            callback.onAuthorization();
        } else {
            showPrivacy(activity, context, callback);
        }

        return true;
    }

    /**
     * The same flag-and-version test as the overload above, without any dialog. It also refreshes
     * the shared version fields that the buttons write.
     */
    private boolean checkPrivacy(Context context) {
        if (context == null ) {
            return false;
        }

        // 判断是否弹出隐私权限框
        mCurrentVersionCode = AppUtil.getAppVersionCode(context);
        mVersionCode = (long) SPUtil.get(context, SP_VERSION_CODE, 0L);
        //判断版本号是否相同 以及 sp存储的隐私政策同意状态是true
        mIsCheckPrivacy = (boolean) SPUtil.get(context, SP_PRIVACY, false);

        //判断版本号是否相同 以及 sp存储的隐私政策同意状态是true
        return mIsCheckPrivacy && (mVersionCode == mCurrentVersionCode);
    }

    private void showPrivacy(Activity activity, Context context, PolicyCallback callback) {
        //隐私授权Dialog
        // The dialog needs the activity's window; context may be the application's.
        PrivacyDialog dialog = new PrivacyDialog(activity);
        TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_enter = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String privacyTipsString = context.getResources().getString(R.string.privacy_tips);
        String privacyTipsUserAgreement = context.getResources().getString(R.string.privacy_tips_user_agreement);
        String privacyTipsPrivacy = context.getResources().getString(R.string.privacy_tips_privacy_policy);
        // indexOf locates each link phrase inside the full tip text, and every span covers exactly
        // that range, so the tip string must contain both phrases verbatim.
        int userAgreementIndex = privacyTipsString.indexOf(privacyTipsUserAgreement);
        int privacyPolicyIndex = privacyTipsString.indexOf(privacyTipsPrivacy);
        SpannableString spannedString = new SpannableString(privacyTipsString);
        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a span's end take on its style.
        spannedString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)), userAgreementIndex,
                userAgreementIndex + privacyTipsUserAgreement.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)), privacyPolicyIndex,
                privacyPolicyIndex + privacyTipsPrivacy.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true argument makes 18 a size in density-independent pixels.
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), userAgreementIndex,
                userAgreementIndex + privacyTipsUserAgreement.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(new AbsoluteSizeSpan(18, true), privacyPolicyIndex,
                privacyPolicyIndex + privacyTipsPrivacy.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // The URL is read from the shared field at click time, so a later initPolicy changes what
        // an open dialog links to.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击后跳转界面
                Intent intent = new Intent(context, UserAgreementActivity.class);
                intent.putExtra("START_ACTIVITY_POLICY_URL", mUserAgreementUrl);
                // context may be the application context, which starts an activity only in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default underline, and the color comes from the span set above.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击后跳转界面
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                intent.putExtra("START_ACTIVITY_POLICY_URL", mPrivacyPolicyUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(userAgreementSpan, userAgreementIndex, userAgreementIndex + privacyTipsUserAgreement.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        spannedString.setSpan(privacyPolicySpan, privacyPolicyIndex, privacyPolicyIndex + privacyTipsPrivacy.length(),
                SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        // Highlight color 0 is fully transparent, so a tapped link shows no press background.
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvPrivacyTips.setHighlightColor(0);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(spannedString);

        //获取和设定Dialog的宽高
        WindowManager m = activity.getWindowManager();
        Display defaultDisplay = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Example: a display 1080 px wide gives a dialog 864 px wide.
        p.width = (int) (defaultDisplay.getWidth() * 0.8);
        dialog.getWindow().setAttributes(p);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal is stored against the current version with the flag false, so the next
                // check shows the dialog again.
                dialog.dismiss();
                //不同意后，对当前版本设为未同意隐私权限

                SPUtil.put(context, SP_VERSION_CODE, mCurrentVersionCode);
                SPUtil.put(context, SP_PRIVACY, false);
                callback.onRefused();
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 同意后，把当前版本号记录，且表示是否同意
                SPUtil.put(context, SP_VERSION_CODE, mCurrentVersionCode);
                // With the flag true and this version stored, later checks skip the dialog until
                // the app's version code changes.
                SPUtil.put(context, SP_PRIVACY, true);
                callback.onAuthorization();
            }
        });
    }

    /**
     * Results of initPolicy: onStartDefaultUrl once per defaulted URL, then onAuthorization either
     * at once or from the agree button, or onRefused from the exit button.
     */
    public interface PolicyCallback {
        void onStartDefaultUrl(String msg);
        void onAuthorization();
        void onRefused();
    }

    /**
     * Receives the fetched URLs, or empty strings when nothing was fetched or the policy was
     * already accepted.
     */
    public interface AgreementCallback {
        void onGetProtocolUrl(String userAgreementUrl, String privacyAgreementUrl);
    }

}
