package app.ui.dialog.itemedit;

import androidx.annotation.NonNull;

import com.dalrimex.view.Button;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.dialog.edittext.EditTextDialogFragment;
import app.operation.history.GroupRepository;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.operation.history.FavoriteGroup;

/**
 * A DialogFragment for allowing user input.
 */
public final class ItemEditDialogFragment extends EditTextDialogFragment<ItemEditDialogModel> {

    /**
     * The repository for storing and retrieving favourite groups.
     */
    public GroupRepository repository;

    @Override
    public void onButtonClicked(@NonNull final Button which) {
        // Check first if an action button was clicked before proceeding
        final String inputText = viewModel.getText();
        // Only the positive button with non-empty text saves; every other case goes straight to
        // super.
        if (Button.POSITIVE.equals(which) && !AppUtils.isNullOrEmpty(inputText)) {
            // Save group entry to repository
            FavoriteGroup group = new FavoriteGroup(viewModel.groupId, inputText);
            Long result = repository.saveGroup(group);
            // A null id leaves savedGroupId untouched, and super still runs.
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

    @Override
    public void customizeBuilder(@NonNull final MaterialAlertDialogBuilder builder) {
        // Initialize the repository for managing favourite groups
        repository = new GroupRepository(BaseApplication.instance);
    }

}
