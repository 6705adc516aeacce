/*
 * Puts each wallpaper drawable that the observed LiveData emits behind the configuration preview,
 * as the background of the owning fragment's bottom view. It reads the fragment's binding on every
 * change, so the binding must exist whenever a value arrives.
 */
package app.widget.configure.preview;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

/**
 * Observer for when the wallpaper drawable is changed.
 * <p/>
 * Sets the preview's background.
 */
public final class WallpaperObserver implements Observer {

    /**
     * Owning {@link ConfigureWidgetPreviewFragment}.
     */
    private final ConfigureWidgetPreviewFragment fragment;

    /**
     * Creates a new {@link WallpaperObserver}.
     *
     * @param fragment Owning {@link ConfigureWidgetPreviewFragment}.
     */
    public WallpaperObserver(@NonNull final ConfigureWidgetPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object value) {
        // A value that is not a Drawable throws ClassCastException here, while a null value passes
        // the cast.
        final Drawable wallpaper = (Drawable) value;
        // The wallpaper goes to binding.bottom, behind the preview. A null value removes the
        // background.
        fragment.binding.bottom.setBackground(wallpaper);
    }

}
