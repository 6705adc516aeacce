/*
 * Paints the preview background in the chosen widget color. On each color change it loads the
 * widget_background drawable and tints it. It then renders the drawable into a bitmap of the
 * fragment's current preview size and puts that bitmap on the icon view, so the result follows the
 * size computed in onCreateView.
 */
package app.widget.configure.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;

/**
 * Observer for when the widget's color is changed.
 * <p/>
 * Updates the widget's background.
 */
public final class WidgetColorObserver implements Observer {

    /**
     * Owning {@link ConfigureWidgetPreviewFragment}.
     */
    private final ConfigureWidgetPreviewFragment fragment;

    /**
     * Creates a new {@link WidgetColorObserver}.
     *
     * @param fragment Owning {@link ConfigureWidgetPreviewFragment}.
     */
    public WidgetColorObserver(@NonNull final ConfigureWidgetPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object value) {
        final Integer color = (Integer) value;
        // A null color or a non-positive preview size leaves the previous background in place.
        if (color != null && fragment.previewHeight > 0 && fragment.previewWidth > 0) {
            // The cast requires widget_background to be a GradientDrawable, and any other drawable
            // type throws ClassCastException.
            final GradientDrawable drawable =
                    (GradientDrawable) fragment.requireContext().getDrawable(
                            R.drawable.widget_background);
            if (drawable != null) {
                drawable.setColor(color);
                // Uses the preview's dp dimensions, so the bitmap matches whatever onCreateView
                // computed, for example 280 by 70.
                final Bitmap bitmap = AppUtils.createBitmap(
                        fragment.requireContext(),
                        drawable,
                        fragment.previewWidth,
                        fragment.previewHeight);
                fragment.binding.actionRow.iconView.setImageBitmap(bitmap);
            }
        }
    }

}
