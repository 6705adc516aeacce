/*
 * Keeps the action mode in step with the selection list. A non-empty selection starts action mode
 * on the content root when none is active and a callback is set. An empty selection finishes any
 * active mode. In both cases the options menu is refreshed afterwards.
 */
package app.favorites.group;

import android.view.ActionMode;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

import java.util.ArrayList;

public final class FavoritesActionModeObserver implements Observer {

    public final FavoritesFragment fragment;

    public FavoritesActionModeObserver(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ArrayList list = (ArrayList) value;
        if (AppUtils.size(list) > 0) {
            ActionMode mode = fragment.viewModel.getActionMode();
            ActionMode.Callback callback = fragment.viewModel.actionCallback;
            // Checking the current mode avoids starting a second action mode on every later
            // selection change.
            if (mode == null && callback != null) {
                fragment.binding.content.root.startActionMode(callback);
            }
        } else {
            ActionMode mode = fragment.viewModel.getActionMode();
            if (mode != null) {
                mode.finish();
            }
        }
        fragment.refreshOptionsMenu();
    }
}
