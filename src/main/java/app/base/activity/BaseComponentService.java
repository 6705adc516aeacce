package app.base.activity;

import app.core.base.ServiceBase;
import app.dialog.progress.ProgressViewModel;

public abstract class BaseComponentService extends ServiceBase {
    /**
     * Not assigned here; it stays null until something sets it.
     */
    public ProgressViewModel registry;
}
