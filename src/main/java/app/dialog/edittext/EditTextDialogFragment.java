/*
 * Shows a dialog with one text input that is kept in sync with an EditTextViewModel in both
 * directions. onCreateDialog inflates the layout and binds its views. Typing writes to
 * viewModel.text, and observers push text, hint and placeholder back into the views; both sides
 * compare values first, so an update does not echo forever. A positive click posts the current
 * text to submitted before the base class records the click. Subclasses can hook in through
 * customizeBuilder and onViewsBound, which run before the view is attached to the builder.
 */
package app.dialog.edittext;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.view.Button;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.activity.AppUtils;
import app.dialog.BaseDialogFragment;
import app.core.text.SimpleTextWatcher;
import app.ui.binding.InputFieldBinding;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 This class <b>customizes</b> the behavior for a {@link BaseDialogFragment}
 so that the view model must be <b>{@link EditTextViewModel}
 or its subclass</b>, and shows an input field in the dialog
 */
public class EditTextDialogFragment<T extends EditTextViewModel>
extends BaseDialogFragment<T>
implements TextView.OnEditorActionListener{

    /**
     * Set in onCreateDialog; the observers dereference it on every change, so it must exist before
     * they are registered.
     */
    public InputFieldBinding binding;

    public void customizeBuilder(@NonNull final MaterialAlertDialogBuilder builder){
    }

    @MainThread
    public void onViewsBound(){
    }

    /**
     Creates the dialog with the input field; subclasses can adjust the
     builder in {@link #customizeBuilder(MaterialAlertDialogBuilder)}
     */
    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState){
        final MaterialAlertDialogBuilder builder = createBuilder();

        // Inflated without a parent; the builder attaches it later through setView.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_text, null, false);

        // ID of the view looked up last, reported if it is missing
        int missingId = R.id.text_input_edit_text;
        final TextInputEditText textInput = root.findViewById(R.id.text_input_edit_text);
        TextInputLayout textInputLayout = null;
        if(textInput != null){
            missingId = R.id.text_input_layout;
            textInputLayout = root.findViewById(R.id.text_input_layout);
        }
        // Null either when the input is missing, so missingId still names the input, or when only
        // the layout is missing, so missingId was moved on to text_input_layout.
        if(textInputLayout == null){
            final String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new InputFieldBinding((LinearLayout)root, textInput, textInputLayout);

        binding.textInput.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count){
                final String text = (s == null ? null : s.toString());

                // Skips the write when the model already holds this text, as after TextObserver
                // sets the field itself, so the change does not bounce between view and model.
                if(!AppUtils.areEqual(viewModel.getText(), text)){
                    viewModel.text.setValue(text);
                }
            }
        });

        binding.textInput.setOnEditorActionListener(this);
        binding.textInput.requestFocus();

        // Registered with the fragment as lifecycle owner only after binding is set, because each
        // observer reads binding.
        viewModel.hint.observe(this, new HintObserver(this));
        viewModel.placeholder.observe(this, new PlaceholderObserver(this));
        viewModel.text.observe(this, new TextObserver(this));

        customizeBuilder(builder);
        onViewsBound();

        builder.setView(binding.rootView);
        return builder.create();
    }

    @Override
    public void onButtonClicked(final Button button){
        final String text;
        // The text is posted before super runs, so submitted fires before buttonClicks.
        if(Button.POSITIVE.equals(button)){
            text = viewModel.getText();
            viewModel.submitted.setValue(text);
        }
        super.onButtonClicked(button);
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event){
        // Returning true marks every editor action as handled, so none gets default handling.
        return true;
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "EditTextDialogFragment";
    }
}
