/*
 * Checks the dialog framework: a dialog fragment finds its view model under a key built from the
 * model class and a request code, an alert dialog takes its button labels from that model and
 * reports clicks and dismiss results through LiveData, and a text dialog submits what was typed.
 * show() writes the class and the key into the fragment arguments, shows the dialog through the
 * activity's fragment manager and idles the main looper so the dialog exists before any button is
 * touched. Observers are registered on the host activity, so they stay live for the whole test.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrimex.view.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog.alert.AlertDialogFragment;
import app.dialog.alert.AlertDialogViewModel;
import app.dialog.edittext.EditTextDialogFragment;
import app.dialog.edittext.EditTextViewModel;

@RunWith(RobolectricTestRunner.class)
public class DialogFrameworkTest{

    private AppCompatActivity activity;

    @Before
    public void setUp(){
        // The host activity supplies the fragment manager, and the lifecycle owner that keeps the
        // LiveData observers active.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private <V extends DialogViewModel> BaseDialogFragment<V> show(final BaseDialogFragment<V> dialog, final Class<V> type, final int code){
        final Bundle args = new Bundle();
        args.putSerializable("com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS", type);
        // Built with the same helper and code as obtainViewModel, so the fragment resolves the
        // model the test has already filled in.
        args.putString("com.dalrimex.dialogs.extra.VIEW_MODEL_KEY", DialogViewModels.viewModelKey(type, code));
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), null);
        // show() commits the fragment asynchronously; idling runs the transaction, so getDialog()
        // is no longer null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void click(final BaseDialogFragment<?> dialog, final int which){
        ((AlertDialog)dialog.getDialog()).getButton(which).performClick();
        // Runs the main-looper work queued by the click, such as LiveData posts and the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsReachTheirLabelsAndDismissPostsTheResult(){
        // Code 5 must match the code given to show() below, or the fragment would build its own
        // key.
        final AlertDialogViewModel model = DialogViewModels.obtainViewModel(activity, AlertDialogViewModel.class, 5);
        model.setMessage("Title");
        model.setNegativeText("Cancel");
        model.setPositiveText("Never");
        model.neutralText = "OK";
        final List<Button> clicks = new ArrayList<>();
        final List<Integer> results = new ArrayList<>();
        model.buttonClicks.observe(activity, clicks::add);
        model.dismissResults.observe(activity, results::add);

        final BaseDialogFragment<AlertDialogViewModel> dialog = show(new AlertDialogFragment<>(), AlertDialogViewModel.class, 5);
        // the model is found again under its key
        assertSame(model, dialog.viewModel);
        final AlertDialog alert = (AlertDialog)dialog.getDialog();
        // The positive button shows neutralText and the neutral button shows the positive text, as
        // these two checks pin down.
        assertEquals("OK", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Never", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // The result is preset to BUTTON_NEGATIVE, yet the positive click reports BUTTON_POSITIVE,
        // so a click overwrites the result before it is posted.
        model.result = DialogInterface.BUTTON_NEGATIVE;
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(Button.POSITIVE), clicks);
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), results);

        model.result = DialogInterface.BUTTON_NEGATIVE;
        // A second fragment on the same key reuses the same model, so its negative click adds to
        // the same observed lists.
        click(show(new AlertDialogFragment<>(), AlertDialogViewModel.class, 5), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(Button.POSITIVE, Button.NEGATIVE), clicks);
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), results);
    }

    @Test
    public void textDialogSubmitsTheTypedText(){
        final EditTextViewModel model = DialogViewModels.obtainViewModel(activity, EditTextViewModel.class, 0);
        model.neutralText = "OK";
        // The preset text appears in the field when the dialog opens.
        model.text.setValue("first");
        final List<String> submitted = new ArrayList<>();
        model.submitted.observe(activity, submitted::add);

        // The cast is needed because show() returns BaseDialogFragment, while binding is only on
        // EditTextDialogFragment.
        final EditTextDialogFragment<EditTextViewModel> dialog = (EditTextDialogFragment<EditTextViewModel>)show(new EditTextDialogFragment<>(), EditTextViewModel.class, 0);
        final TextView input = dialog.binding.textInput;
        assertEquals("first", input.getText().toString());
        input.setText("typed");
        // The positive button submits the field's current text, not the model's starting value.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("typed"), submitted);
    }
}
