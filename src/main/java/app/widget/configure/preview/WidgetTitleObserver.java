package app.widget.configure.preview;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

/**
 * Observer for when the widget's title is changed.
 * <p/>
 * Sets the widget title.
 */
public final class WidgetTitleObserver implements Observer {

    /**
     * Owning {@link ConfigureWidgetPreviewFragment}.
     */
    private final ConfigureWidgetPreviewFragment fragment;

    /**
     * Creates a new {@link WidgetTitleObserver}.
     *
     * @param fragment Owning {@link ConfigureWidgetPreviewFragment}.
     */
    public WidgetTitleObserver(@NonNull final ConfigureWidgetPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object value) {
        final String title = (String) value;
        // A null title is passed through unchanged. TextView shows null as empty text.
        fragment.binding.actionRow.subtitleText.setText(title);
    }

}
