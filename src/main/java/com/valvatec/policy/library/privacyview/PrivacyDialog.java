package com.valvatec.policy.library.privacyview;

import android.app.Dialog;
import android.content.Context;

import com.valvatec.policy.library.R;

/**
 * The consent dialog: the tips with their two links, exit and agree. It can only be closed by
 * the buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
