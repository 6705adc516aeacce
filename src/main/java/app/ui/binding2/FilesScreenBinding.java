/*
 * Inflates the files screen layout and looks up its app bar and sort button once, holding them for
 * the activity.
 */
package app.ui.binding2;

import android.app.Activity;
import android.view.View;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.button.MaterialButton;

import app.ui.binding.ToolbarBinding;

/**
 * A file screen: its app bar, the sort button above the list and the container of the list's pages.
 */
public final class FilesScreenBinding {
    public final View root;
    public final ToolbarBinding appBar;
    public final MaterialButton sortButton;

    public FilesScreenBinding(View root) {
        this.root = root;
        appBar = ToolbarBinding.bind(root.findViewById(R.id.app_bar));
        sortButton = root.findViewById(R.id.button_sort);
    }

    public static FilesScreenBinding inflate(Activity activity) {
        // With a null parent, the root gets no layout parameters from a container, and attaching
        // the returned root is left to the caller.
        return new FilesScreenBinding(activity.getLayoutInflater().inflate(R.layout.activity_files, null));
    }
}
