package app.ui.filter;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;

/**
 * Updates the checked state of the favorite switch whenever the favorite filter changes.
 */
public final class FavoriteCheckObserver implements Observer<Boolean> {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public FavoriteCheckObserver(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Boolean checked) {
        // A missing value counts as unchecked.
        final boolean isChecked = null != checked && checked;

        // Only a differing state is applied, since a change fires FavoriteCheckListener, which
        // writes back to favoriteFilter.
        if (this.fragment.binding.switchFavorite.isChecked() != isChecked) {
            this.fragment.binding.switchFavorite.setChecked(isChecked);
        }
    }
}
