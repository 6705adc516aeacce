/*
 * Component list for broadcast receivers. It supplies the view model's receiversData as its items,
 * the Receiver component type used for the enable and disable icons, a log tag for the selection
 * tracker, and the text shown when the list is empty.
 */
package app.ui.components.list;

import androidx.lifecycle.LiveData;

import app.components.entries.ReceiverComponent;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.root_20201007.R;

import java.util.ArrayList;

public final class ReceiverListFragment extends ComponentListFragment<ReceiverComponent> {

    public ReceiverListFragment() {
        super();
    }

    @Override
    public LiveData<ArrayList<ReceiverComponent>> getItemsLiveData() {
        return this.getViewModel().receiversData;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Receiver;
    }

    @Override
    public String getLogTag() {
        return "ReceiverListFragment";
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_receivers;
    }
}
