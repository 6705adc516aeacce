package app.refundpolicy;

import android.content.SharedPreferences;
import android.view.View;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;
import com.dalrimex.appmanager.ui.refundpolicy.RefundPolicyActivity;
import com.dalrimex.settings.Settings;

import app.base.BaseApplication;

/**
 *  Responsible for handling clicks upon an agree button. Marks the refund policy as agreed to and
 *  marks the task result as {@link LauncherStateResult#Success} before
 *  finishing the activity.
 */
public final class RefundPolicyAgreeListener implements View.OnClickListener {

    /**
     *  Owning {@link RefundPolicyActivity}.
     */
    private final RefundPolicyActivity activity;

    /**
     *  Creates a new {@link RefundPolicyAgreeListener}.
     *  @param activity The owning {@link RefundPolicyActivity}.
     */
    public RefundPolicyAgreeListener(RefundPolicyActivity activity) {
        this.activity = activity;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        Settings settings = BaseApplication.getInstanceSettings();
        SharedPreferences.Editor editor = settings.preferences.edit();
        editor.putBoolean("agreed_to_refund_policy", true);
        // The agreed flag is saved before the activity is told or finished, so it is already
        // stored when the Success result reaches the caller.
        settings.save(editor, true);

        // The activity is notified before its result is set and before it finishes.
        activity.onRefundPolicyAgreed();
        activity.setResult(LauncherStateResult.Success.getResultCode());
        activity.finish();
    }
}
