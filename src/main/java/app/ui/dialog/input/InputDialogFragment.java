package app.ui.dialog.input;

import androidx.annotation.NonNull;

import com.dalrimex.view.Button;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.dialog.edittext.EditTextDialogFragment;
import app.operation.history.GroupRepository;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A DialogFragment for allowing user input.
 */
public final class InputDialogFragment extends EditTextDialogFragment<InputDialogModel> {

    /**
     * The repository for storing and retrieving favourite groups.
     */
    public GroupRepository repository;

    @Override
    public void onButtonClicked(@NonNull final Button which) {
        // Check first if an action button was clicked before proceeding
        final String inputText = viewModel.getText();
        // Only the positive button with non-empty text writes to the repository; every other case
        // goes straight to super.
        if(Button.POSITIVE.equals(which) && !AppUtils.isNullOrEmpty(inputText)) {
            // Add group entry to repository
            Long result = repository.addGroup(inputText);
            // A null id leaves savedGroupId untouched, and super is still called either way.
            if (result != null) {
                viewModel.savedGroupId.setValue(result);
            }
        }
        // Dismiss and cancel actions are handled by super
        super.onButtonClicked(which);
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    /**
     * repository is created here, so this must run before any button click reaches
     * onButtonClicked.
     */
    @Override
    public void customizeBuilder(@NonNull final MaterialAlertDialogBuilder builder) {
        // Initialize the repository for managing favourite groups
        repository = new GroupRepository(BaseApplication.instance);
    }
}
