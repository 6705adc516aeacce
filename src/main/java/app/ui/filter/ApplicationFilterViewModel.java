package app.ui.filter;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationIcon;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationState;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationType;

/**
 * Holds the values of the application filter being edited.
 */
public final class ApplicationFilterViewModel extends ViewModel {
    /**
     * {@link MutableLiveData} of {@link Boolean}.
     */
    public final MutableLiveData<Boolean> autoStartFilter = new MutableLiveData<>();
    /**
     * {@link MutableLiveData} of {@link Boolean}.
     */
    public final MutableLiveData<Boolean> favoriteFilter = new MutableLiveData<>();
    /**
     * {@link MutableLiveData} of {@link ApplicationIcon}.
     */
    public final MutableLiveData<ApplicationIcon> iconFilter = new MutableLiveData<>();
    /**
     * {@link MutableLiveData} of {@link String}.
     */
    public final MutableLiveData<String> nameFilter = new MutableLiveData<>();
    /**
     * {@link MutableLiveData} of {@link ApplicationState}.
     */
    public final MutableLiveData<ApplicationState> stateFilter = new MutableLiveData<>();
    /**
     * {@link MutableLiveData} of {@link ApplicationType}.
     */
    public final MutableLiveData<ApplicationType> typeFilter = new MutableLiveData<>();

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
        this.autoStartFilter.setValue(filter.getAutoStartFilter());
        this.favoriteFilter.setValue(filter.getFavoriteFilter());
        this.iconFilter.setValue(filter.getIconFilter());
        this.nameFilter.setValue(filter.getNameFilter());
        this.stateFilter.setValue(filter.getStateFilter());
        this.typeFilter.setValue(filter.getTypeFilter());
    }
}
