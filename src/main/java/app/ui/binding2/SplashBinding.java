/*
 * Binds the splash screen's views, either from arguments passed to the constructor or by looking
 * them up under a root view with bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrimex.appmanager.root_20201007.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public final class SplashBinding {
    public final ConstraintLayout root;
    public final TextView statusText;

    public SplashBinding(ConstraintLayout rootView, ImageView view, CircularProgressBar progressBar,
                           ConstraintLayout root, TextView statusText) {
        this.root = root;
        this.statusText = statusText;
    }

    // Looks up the child views; throws with the resource name of the first one that is missing.
    public static SplashBinding bind(View view) {
        // id always names the lookup about to run, so on failure it holds the first missing view;
        // for example, with the logo found but no progress bar, id ends as the progress bar's id.
        int id = R.id.image_view_logo;
        ImageView logoView = view.findViewById(R.id.image_view_logo);
        if (logoView != null) {
            id = R.id.progress_bar_loading;
            CircularProgressBar progressBar = view.findViewById(R.id.progress_bar_loading);
            if (progressBar != null) {
                // The cast runs only after the first two lookups succeed and throws
                // ClassCastException if view is not a ConstraintLayout; the same layout is then
                // passed as both rootView and root.
                ConstraintLayout layout = (ConstraintLayout) view;
                id = R.id.text_view_status;
                TextView statusView = view.findViewById(R.id.text_view_status);
                if (statusView != null) {
                    return new SplashBinding(layout, logoView, progressBar, layout, statusView);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
