package app.widget.configure;

import android.app.Application;
import android.graphics.drawable.Drawable;

import b.p.b_2;
import b.p.r;

import java.util.HashSet;

/**
 *  View model holding the data required by the
 *  {@link com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity}.
 */
public final class ConfigureWidgetViewModel extends b_2 {

    /**
     *  Current set of selected package names.
     */
    public final r<HashSet<String>> selectedPackages = new r<>();

    /**
     *  Current widget color.
     */
    public final r<Integer> color = new r<>();

    /**
     *  Current widget title.
     */
    public final r<String> title = new r<>();

    /**
     *  Current widget background.
     */
    public final r<Drawable> icon = new r<>();

    /**
     *  Current widget ID.
     */
    public final r<Integer> widgetId = new r<>();

    /**
     *  Creates a new {@link ConfigureWidgetViewModel}.
     *  @param application Active {@link Application}.
     */
    public ConfigureWidgetViewModel(Application application) {
        super(application);

        // Starts with an empty set so getSelectedPackages is non-null before anything is selected.
        // SelectedAppsObserver adds to it without a null check.
        selectedPackages.k(new HashSet<>());
        // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID. The preview fragment then skips the size
        // lookup and keeps its default size.
        widgetId.k(0);
    }

    /**
     *  Returns the current set of selected packages.
     *  @return Current set of selected packages.
     */
    public HashSet<String> getSelectedPackages() {
        return selectedPackages.d();
    }
}
