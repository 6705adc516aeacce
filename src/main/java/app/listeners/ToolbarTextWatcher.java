/*
 * Refreshes the toolbar edit text's clear icon visibility on every text change, ignoring the
 * change positions; the other watcher callbacks keep SimpleTextWatcher's behaviour.
 */
package app.listeners;

import app.core.text.SimpleTextWatcher;
import com.dalrimex.appmanager.widgets.ToolbarEditText;

public class ToolbarTextWatcher extends SimpleTextWatcher {

    public final ToolbarEditText editText;

    public ToolbarTextWatcher(final ToolbarEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        editText.updateClearIconVisibility();
    }
}
