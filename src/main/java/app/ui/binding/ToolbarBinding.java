/*
 * Binds an app bar layout and keeps only its toolbar. bind looks the toolbar up and fails fast if
 * it is absent.
 */
package app.ui.binding;

import android.view.View;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarBinding {
    public final MaterialToolbar toolbar;

    public ToolbarBinding(AppBarLayout rootView, AppBarLayout appBarLayout, MaterialToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public static ToolbarBinding bind(View rootView) {
        // The root must itself be the AppBarLayout. Any other view type fails this cast with
        // ClassCastException.
        final AppBarLayout appBarLayout = (AppBarLayout) rootView;
        MaterialToolbar toolbar;
        // A layout without R.id.toolbar throws a NullPointerException that names that resource ID.
        if ((toolbar = rootView.findViewById(R.id.toolbar)) == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.toolbar);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The same AppBarLayout is passed as both the root and the app bar.
        return new ToolbarBinding(appBarLayout, appBarLayout, toolbar);
    }
}
