package app.ui.filter;

import b.p.a0;
import b.p.r;

import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationIcon;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationState;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationType;

/**
 * Holds the values of the application filter being edited.
 */
public final class ApplicationFilterViewModel extends a0 {
    /**
     * {@link r} of {@link Boolean}.
     */
    public final r<Boolean> autoStartFilter = new r<>();
    /**
     * {@link r} of {@link Boolean}.
     */
    public final r<Boolean> favoriteFilter = new r<>();
    /**
     * {@link r} of {@link ApplicationIcon}.
     */
    public final r<ApplicationIcon> iconFilter = new r<>();
    /**
     * {@link r} of {@link String}.
     */
    public final r<String> nameFilter = new r<>();
    /**
     * {@link r} of {@link ApplicationState}.
     */
    public final r<ApplicationState> stateFilter = new r<>();
    /**
     * {@link r} of {@link ApplicationType}.
     */
    public final r<ApplicationType> typeFilter = new r<>();

    /**
     * Applies the specified {@link ApplicationFilter} to this {@link ApplicationFilterViewModel}.
     *
     * @param applicationFilter {@link ApplicationFilter}
     */
    public void applyFilter(final ApplicationFilter applicationFilter) {
        // A null filter is treated as ApplicationFilter.DEFAULT, the same filter the neutral
        // button applies.
        final ApplicationFilter filter = applicationFilter == null ? ApplicationFilter.DEFAULT : applicationFilter;

        // Each field is set separately, so each field's observer runs on its own; before the first
        // call the fields hold no value, and the dialog buttons read a missing Boolean as false.
        this.autoStartFilter.k(filter.getAutoStartFilter());
        this.favoriteFilter.k(filter.getFavoriteFilter());
        this.iconFilter.k(filter.getIconFilter());
        this.nameFilter.k(filter.getNameFilter());
        this.stateFilter.k(filter.getStateFilter());
        this.typeFilter.k(filter.getTypeFilter());
    }
}
