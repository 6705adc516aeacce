/*
 * Dialog view model for the rate-application dialog; its constructor fixes extraFlags and the
 * three button labels, which it reads from AppContextBase.context.
 */
package app.ui.rate;

import app.core.base.AppContextBase;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModel;

import com.dalrimex.appmanager.root_20201007.R;

/**
 * The {@link DialogViewModel} which manages the UI data for the {@link RateApplicationDialogFragment}.
 */
public final class RateApplicationViewModel
    extends DialogViewModel {

    /**
     * Sets extraFlags and the three button texts: rate now on the positive button (ordinal 1), later
     * on the negative (2) and never on the neutral (3).
     */
    public RateApplicationViewModel() {
        super();
        this.extraFlags = 17;
        // rate_now goes on the neutral button, later on the negative button and never on the
        // positive button; the labels are read once, at construction.
        this.neutralText = ResourceUtils.getString(AppContextBase.context, R.string.rate_now);
        this.negativeText = ResourceUtils.getString(AppContextBase.context, R.string.later);
        this.positiveText = ResourceUtils.getString(AppContextBase.context, R.string.never);
    }

}
