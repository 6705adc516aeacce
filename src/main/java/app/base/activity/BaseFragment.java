/*
 * Adds to FragmentBase a public progress model slot that subclasses or their owners set and read.
 */
package app.base.activity;

import app.core.base.FragmentBase;
import app.dialog.progress.ProgressViewModel;

public abstract class BaseFragment extends FragmentBase {
    /**
     * Not assigned here; it stays null until something sets it.
     */
    public ProgressViewModel selectionProgress;
}
