/*
 * Turns selections into component operations. Enable and disable come from the bottom navigation
 * bar, and other callers pass operations such as clear data and uninstall. Selected entries are
 * filtered, prepared by the subclass, wrapped as ComponentInfo and handed to
 * ComponentOperationService, with the subclass's progress shown around the loop.
 */
package app.ui.actions;

import android.view.MenuItem;

import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.base.activity.AppUtils;
import app.base.activity.BaseFragment;
import app.components.entries.ComponentEntry;
import app.components.entries.ComponentInfo;
import app.manager.repository.ComponentOperationTaskFactory;
import app.ui.list.ItemListAdapter;

import java.util.ArrayList;

public abstract class BaseOperationFragment<T extends ComponentEntry<?>> extends BaseFragment
        implements BottomNavigationView.OnNavigationItemReselectedListener, BottomNavigationView.OnNavigationItemSelectedListener,
        ItemListAdapter.OnItemClickListener {

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (R.id.action_disable == itemId) {
            performOperation(Operation.Disable, getSelectedEntries());
            return true;
        } else if (R.id.action_enable == itemId) {
            performOperation(Operation.Enable, getSelectedEntries());
            return true;
        }
        return false;
    }

    @Override
    public final void onNavigationItemReselected(MenuItem item) {
        // Reselecting the same item repeats its action rather than being ignored.
        onNavigationItemSelected(item);
    }


    @Override
    public void onItemClick(int position, long id) {
        T entry = getEntry(position);
        // A position with no entry is ignored.
        if (entry != null) {
            onEntryClicked(entry);
        }
    }

    /**
     * Entries already in the target state are dropped, so with three selected and one already
     * disabled, Disable sends two. Clear data and uninstall entries are never filtered by state.
     * Progress is shown only for a non-empty list.
     */
    public final void performOperation(Operation operation,
                                       ArrayList<T> list) {
        int size = AppUtils.size(list);
        ArrayList<ComponentInfo> infos = new ArrayList<>();
        if (size > 0) {
            showProgress();
            for (int i = 0; i < size; i++) {
                T entry = list.get(i);
                if (entry != null &&
                        !(Operation.Disable.equals(operation) && !entry.isEnabled()) &&
                        !(Operation.Enable.equals(operation) && entry.isEnabled())) {
                    if (Operation.Uninstall.equals(operation)) {
                        ComponentOperationTaskFactory.isInitialized();
                    }
                    prepareEntry(entry);
                    infos.add(new ComponentInfo(entry, operation));
                }
            }
            startOperations(infos);
            hideProgress();
        }
    }

    public void startOperations(ArrayList<ComponentInfo> infos) {
        // An empty list, for example when every entry was already in the target state, starts no
        // service.
        if (AppUtils.size(infos) > 0) {
            ComponentOperationService.start(requireContext(), infos);
        }
    }

    public abstract void prepareEntry(T entry);

    public abstract T getEntry(int position);

    public abstract ArrayList<T> getSelectedEntries();

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void onEntryClicked(T entry);

}
