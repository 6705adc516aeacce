/*
 * Anything that can be listed as an option in a single-choice dialog.
 */
package app.dialog.choice;

import android.content.Context;

/**
 A value offered in a {@link ChoiceDialogFragment}, shown by its label
 */
public interface Choice{

    CharSequence getLabel(Context context);
}
