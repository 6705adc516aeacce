/*
 * Gives typed access to the views of a history list row. inflate builds the row from its layout
 * resource and hands the root and seven looked-up children to the constructor, which stores them
 * in final fields; callers that already hold the views can use the constructor directly.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrimex.appmanager.root_20201007.R;

public final class DetailRowBinding {
    public final FrameLayout frame;
    public final ImageView icon;

    public final FrameLayout badgeFrame;
    public final TextView title;
    public final TextView subtitle;
    public final TextView status;
    public final TextView detail;
    public final TextView footer;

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

    /**
     * Inflates the row layout and looks its views up.
     */
    public static DetailRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent rather than the new row, so the
        // cast and the lookups below then act on parent.
        final View root = inflater.inflate(R.layout.list_item_history, parent, attachToParent);
        // A child id that is not found gives a null field instead of an error here, and a root
        // that is not a FrameLayout throws ClassCastException.
        return new DetailRowBinding((FrameLayout) root, root.findViewById(R.id.image_view_icon),
                root.findViewById(R.id.badge_frame), root.findViewById(R.id.text_view_title),
                root.findViewById(R.id.text_view_subtitle), root.findViewById(R.id.text_view_status),
                root.findViewById(R.id.text_view_detail), root.findViewById(R.id.text_view_footer));
    }
}
