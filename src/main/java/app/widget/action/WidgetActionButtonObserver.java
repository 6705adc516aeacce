package app.widget.action;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.settings.WidgetAction;
import com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity;
import com.dalrimex.view.Button;

/**
 * Observer for when one of the widget action buttons are clicked. Will end the {@link
 * HandleWidgetActionActivity} for the button with ordinal 3. The buttons with ordinals 1 and 2
 * perform an action: {@link Button#NEGATIVE} selects {@link WidgetAction#Disable}, the other
 * one {@link WidgetAction#Enable}.
 */
public final class WidgetActionButtonObserver implements Observer {

    /**
     * Owning {@link HandleWidgetActionActivity}.
     */
    private final HandleWidgetActionActivity activity;

    /**
     * Creates a new {@link WidgetActionButtonObserver}.
     *
     * @param activity Owning {@link HandleWidgetActionActivity}.
     */
    public WidgetActionButtonObserver(@NonNull final HandleWidgetActionActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(Object value) {
        final Button button = (Button) value;
        // This dispatches on ordinal, so reordering Button's constants changes which buttons act.
        // Ordinal 0 and any other ordinal do nothing.
        switch (button.ordinal()) {
            case 1:
            case 2:
                // Within ordinals 1 and 2, only NEGATIVE selects Disable; any other button there
                // selects Enable. widgetAction is assigned before performAction runs.
                activity.viewModel.widgetAction =
                        (Button.NEGATIVE == button) ? WidgetAction.Disable : WidgetAction.Enable;
                activity.performAction();
                break;
            case 3:
                activity.finish();
                break;
        }
    }
}
