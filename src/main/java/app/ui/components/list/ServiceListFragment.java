/*
 * Component list for services. It supplies the view model's servicesData as its items, the Service
 * component type used for the enable and disable icons, a log tag for the selection tracker, and
 * the text shown when the list is empty.
 */
package app.ui.components.list;

import androidx.lifecycle.LiveData;

import app.components.entries.ServiceComponent;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.root_20201007.R;

import java.util.ArrayList;

public final class ServiceListFragment extends ComponentListFragment<ServiceComponent> {

    public ServiceListFragment() {
        super();
    }

    @Override
    public LiveData<ArrayList<ServiceComponent>> getItemsLiveData() {
        return this.getViewModel().servicesData;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Service;
    }

    @Override
    public String getLogTag() {
        return "ServiceListFragment";
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_services;
    }
}
