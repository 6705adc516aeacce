package app.ui.filter;

import android.widget.CompoundButton;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;

/**
 * Updates the favorite filter of the view model whenever the user toggles the favorite switch.
 */
public final class FavoriteCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public FavoriteCheckListener(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Every toggle, including one caused by FavoriteCheckObserver calling setChecked, passes
        // the new state on to favoriteFilter.
        this.fragment.viewModel.favoriteFilter.setValue(isChecked);
    }
}
