/*
 * List adapter that shows favorite groups as single-choice rows, with a default entry labeled from
 * a string resource at position 0. The database's group LiveData is observed for the given owner,
 * and each emission rebuilds the list through GroupListObserver.
 */
package app.groups.dialog;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.root_20201007.R;

import app.adapter.ItemListAdapter;
import app.base.BaseApplication;
import app.operation.history.FavoriteGroup;
import app.core.resources.ResourceUtils;

public final class GroupAdapter extends ItemListAdapter<FavoriteGroup> {

    // Constructor
    public GroupAdapter(Context context, LifecycleOwner owner) {
        super(context, android.R.layout.simple_list_item_single_choice);

        // Insert default group option as first item.
        add(new FavoriteGroup(ResourceUtils.getString(getContext(), R.string.word_default)));

        // Observe all groups, sorted by name.
        AppManagerDatabase.getInstance(BaseApplication.instance.getApplicationContext()).groupDao().getGroups()
                .observe(owner, new GroupListObserver(this));
    }

    // Class Overrides
    @Override
    public String getItemLabel(int position) {
        FavoriteGroup item = getItem(position);
        // Positions without an item get an empty label instead of null.
        return null == item ? "" : item.name;
    }
}
