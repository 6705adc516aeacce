/*
 * Component list for content providers. It supplies the view model's providersData as its items,
 * the Provider component type used for the enable and disable icons, a log tag for the selection
 * tracker, and the text shown when the list is empty.
 */
package app.ui.components.list;

import androidx.lifecycle.LiveData;

import app.components.entries.ProviderComponent;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.root_20201007.R;

import java.util.ArrayList;

public final class ProviderListFragment extends ComponentListFragment<ProviderComponent> {

    public ProviderListFragment() {
        super();
    }

    @Override
    public LiveData<ArrayList<ProviderComponent>> getItemsLiveData() {
        return this.getViewModel().providersData;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Provider;
    }

    @Override
    public String getLogTag() {
        return "ProviderListFragment";
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_providers;
    }
}
