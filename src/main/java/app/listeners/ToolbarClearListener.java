/*
 * Empties the toolbar edit text's input field whenever a view this listener is attached to is
 * clicked.
 */
package app.listeners;

import android.view.View;

import com.dalrimex.appmanager.widgets.ToolbarEditText;

public final class ToolbarClearListener implements View.OnClickListener {

    public final ToolbarEditText editText;

    public ToolbarClearListener(final ToolbarEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(final View view) {
        editText.views.input.setText(null);
    }
}
