package app.widget.configure.preview;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

/**
 * Observer for when the widget's background drawable is changed.
 * <p/>
 * Sets the preview's background.
 */
public final class WidgetIconObserver implements Observer {

    /**
     * Owning {@link ConfigureWidgetPreviewFragment}.
     */
    private final ConfigureWidgetPreviewFragment fragment;

    /**
     * Creates a new {@link WidgetIconObserver}.
     *
     * @param fragment Owning {@link ConfigureWidgetPreviewFragment}.
     */
    public WidgetIconObserver(@NonNull final ConfigureWidgetPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object value) {
        final Drawable background = (Drawable) value;
        // The drawable goes to binding.bottom, not to an icon view. A null value removes the
        // background.
        fragment.binding.bottom.setBackground(background);
    }

}
