/*
 * Shows the refund policy as a launcher step that is skipped once the user has agreed. STATE
 * starts this activity, gives its title and decides through the instance settings whether the step
 * is needed. onCreate inflates the policy layout and hands the agree button to
 * RefundPolicyAgreeListener, and onRefundPolicyAgreed ends the step with markFinishing.
 */
package com.dalrimex.appmanager.ui.refundpolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.BaseApplication;
import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.refundpolicy.RefundPolicyAgreeListener;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class RefundPolicyActivity extends LauncherStateActivity {

    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, RefundPolicyActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.refund_policy);
        }

        // Shown until the user agrees once
        @Override
        public boolean shouldShow(@NonNull Context context) {
            // The flag defaults to false when it was never written, so a fresh install shows the
            // step; once it reads true, shouldShow returns false.
            return !BaseApplication.getInstanceSettings().getBoolean("agreed_to_refund_policy", false);
        }
    };

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return STATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById, or the lookup of the agree button
        // returns null.
        setContentView(R.layout.activity_refund_policy);
        findViewById(R.id.button_agree).setOnClickListener(new RefundPolicyAgreeListener(this));
    }

    /**
     * Ends the step by marking the activity as finishing; this method writes no setting itself.
     */
    public void onRefundPolicyAgreed() {
        markFinishing();
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "RefundPolicyActivity";
    }
}
