package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class DetailRowBinding {
    public final FrameLayout frame;
    public final ImageView icon;

    public final FrameLayout badgeFrame;
    public final TextView title;
    public final TextView subtitle;
    public final TextView status;
    public final TextView detail;
    public final TextView footer;

    /**
     * root is exposed as frame. Five TextViews follow each other in the list, so they are bound
     * purely by position: title, subtitle, status, detail, footer. A reordered call still
     * compiles.
     */
    public DetailRowBinding(FrameLayout root,
                            ImageView icon,
                            FrameLayout badgeFrame,
                            TextView title,
                            TextView subtitle,
                            TextView status,
                            TextView detail,
                            TextView footer) {
        this.frame = root;
        this.icon = icon;
        this.badgeFrame = badgeFrame;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.detail = detail;
        this.footer = footer;
    }
}
