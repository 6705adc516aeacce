/*
 * Component list for activities. It supplies the view model's activitiesData as its items, the
 * Activity component type used for the enable and disable icons, a log tag for the selection
 * tracker, and the text shown when the list is empty.
 */
package app.ui.components.list;

import androidx.lifecycle.LiveData;

import app.components.entries.ActivityEntry;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.root_20201007.R;

import java.util.ArrayList;

public final class ActivityListFragment extends ComponentListFragment<ActivityEntry> {

    public ActivityListFragment() {
        super();
    }

    @Override
    public LiveData<ArrayList<ActivityEntry>> getItemsLiveData() {
        return this.getViewModel().activitiesData;
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.Activity;
    }

    @Override
    public String getLogTag() {
        return "ActivityListFragment";
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_activities;
    }
}
