/*
 * Groups the views of a progress layout: the root LinearLayout, a SmoothProgressBar and a message
 * TextView, all fixed at construction.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class ProgressBinding {
    public final LinearLayout rootView;
    public final SmoothProgressBar progressBar;
    public final TextView messageView;

    public ProgressBinding(LinearLayout rootView, SmoothProgressBar progressBar, TextView messageView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.messageView = messageView;
    }
}
