/*
 * Tests BaseActivity's options menu under Robolectric through a minimal subclass. open clicks a
 * menu item and returns the dialog fragment it shows. confirm presses the positive button and
 * returns the intent started in response. The feedback tests check the mail intent with and
 * without the system report, and the uninstall tests check the delete intent and that cancelling
 * starts nothing.
 */
package app.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalrimex.appmanager.dialogs.feedback.FeedbackDialogFragment;
import com.dalrimex.appmanager.root_20201007.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityMenuTest{

    /**
     * Minimal concrete subclass; only getLogTag has to be supplied.
     */
    public static class MenuActivity extends BaseActivity{
        @Override
        public String getLogTag(){
            return "MenuActivity";
        }
    }

    private MenuActivity activity;

    @Before
    public void setUp(){
        // setup drives the activity through create, start, resume and visible, so the options menu
        // exists for clickMenuItem.
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private DialogFragment open(final int itemId){
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is taken to be the only fragment, so it is read at index 0.
        return (DialogFragment)activity.getSupportFragmentManager().getFragments().get(0);
    }

    private Intent confirm(final DialogFragment dialog){
        ((AlertDialog)dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's work finish before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which cancelledUninstallStartsNothing relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent sendFeedback(final boolean withSystemInformation){
        final FeedbackDialogFragment dialog = (FeedbackDialogFragment)open(R.id.menu_feedback);
        dialog.binding.inputField.setText("It works");
        // The toggle decides whether the system report is appended to the typed text.
        dialog.binding.toggle.setChecked(withSystemInformation);
        return confirm(dialog);
    }

    @Test
    public void feedbackMailsTheTextToSupport(){
        final Intent mail = sendFeedback(false);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // SENDTO with a bare mailto: leaves the address to EXTRA_EMAIL, whose first entry must be
        // the support address resource.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.support_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("It works", mail.getStringExtra(Intent.EXTRA_HTML_TEXT));
    }

    @Test
    public void feedbackWithSystemInformationAddsTheReport(){
        final String body = sendFeedback(true).getStringExtra(Intent.EXTRA_HTML_TEXT);
        // The report follows the user's text after two HTML breaks and a "---" separator.
        assertTrue(body, body.startsWith("It works<br/><br/>---"));
        assertTrue(body, body.contains("App Manager: 6.1.1 (228)<br/>" + activity.getPackageName()));
        // Setting lines use appendSetting's "key: value" form with <br/> as the line break.
        assertTrue(body, body.contains("use_password: false<br/>"));
    }

    @Test
    public void uninstallAsksToDeleteTheOwnPackage(){
        final DialogFragment dialog = open(R.id.menu_uninstall);
        assertTrue(dialog.isCancelable());
        final Intent delete = confirm(dialog);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The package: URI names the app's own package for deletion.
        assertEquals("package:" + activity.getPackageName(), delete.getDataString());
    }

    @Test
    public void cancelledUninstallStartsNothing(){
        ((AlertDialog)open(R.id.menu_uninstall).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
