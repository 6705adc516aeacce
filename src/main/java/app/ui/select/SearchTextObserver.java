/*
 * Mirrors the view model's name filter into the search field and shows the clear button only while
 * the filter has text.
 */
package app.ui.select;

import android.view.View;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;

public final class SearchTextObserver implements Observer<String> {
    public final SelectApplicationsDialogFragment fragment;

    public SearchTextObserver(SelectApplicationsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String text) {
        // Equal text is skipped so that a filter set from typing doesn't rewrite the field the
        // user is editing.
        if (!AppUtils.areEqual(this.fragment.binding.searchInput.getText(), text)) {
            this.fragment.binding.searchInput.setText(text);
        }

        this.fragment.binding.clearButton.setVisibility(AppUtils.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
