package app.widget.configure;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

/**
 *  View model holding the data required by the
 *  {@link com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity}.
 */
public final class ConfigureWidgetViewModel extends AndroidViewModel {

    /**
     *  Current set of selected package names.
     */
    public final MutableLiveData<HashSet<String>> selectedPackages = new MutableLiveData<>();

    /**
     *  Current widget color.
     */
    public final MutableLiveData<Integer> color = new MutableLiveData<>();

    /**
     *  Current widget title.
     */
    public final MutableLiveData<String> title = new MutableLiveData<>();

    /**
     *  Current wallpaper, shown behind the widget preview.
     */
    public final MutableLiveData<Drawable> wallpaper = new MutableLiveData<>();

    /**
     *  Current widget ID.
     */
    public final MutableLiveData<Integer> widgetId = new MutableLiveData<>();

    /**
     *  Creates a new {@link ConfigureWidgetViewModel}.
     *  @param application Active {@link Application}.
     */
    public ConfigureWidgetViewModel(Application application) {
        super(application);

        // Starts with an empty set so getSelectedPackages is non-null before anything is selected.
        // SelectedAppsObserver adds to it without a null check.
        selectedPackages.setValue(new HashSet<>());
        // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID. The preview fragment then skips the size
        // lookup and keeps its default size.
        widgetId.setValue(AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    /**
     *  Returns the current set of selected packages.
     *  @return Current set of selected packages.
     */
    public HashSet<String> getSelectedPackages() {
        return selectedPackages.getValue();
    }
}
