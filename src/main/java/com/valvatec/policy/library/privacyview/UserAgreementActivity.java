package com.valvatec.policy.library.privacyview;

import com.valvatec.policy.library.R;

/**
 * Shows the user agreement at the START_ACTIVITY_POLICY_URL extra.
 */
public class UserAgreementActivity extends PrivacyPolicyActivity {

    @Override
    protected int titleId() {
        return R.string.user_agreement_title;
    }
}
