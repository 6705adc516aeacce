/*
 * Shows two lists backed by the activity-scoped ManageGroupsViewModel: the groups, delivered
 * through GroupListObserver, and the favourites, observed straight from the repository's DAO. A
 * tap on a group stores it as the selected group and opens an edit dialog filled with its id and
 * name. A tap on a favourite toggles it in the selected applications. Both selections are read and
 * written under viewModel.lock, and each adapter's checked predicate reads them back on every
 * bind, so every change is followed by notifyDataSetChanged to redraw the check marks. The add and
 * save buttons get listeners that hold this fragment.
 */
package com.dalrimex.appmanager.ui.application.favorites.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.view.ContentSwitcher;

import java.util.ArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import app.base.activity.AppUtils;
import app.core.base.FragmentBase;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;
import app.favorites.groups.ui.AddGroupClickListener;
import app.favorites.groups.ui.GroupListObserver;
import app.favorites.groups.ui.ManageGroupsViewModel;
import app.favorites.groups.ui.SaveGroupAssignmentsClickListener;
import app.lifecycle.ViewModelHost;
import app.operation.history.AppListItem;
import app.operation.history.FavoriteGroup;
import app.ui.dialog.itemedit.ItemEditDialogFragment;
import app.ui.dialog.itemedit.ItemEditDialogModel;
import app.ui.list.ItemListAdapter;

/**
 The favourite groups and the favourites: a tap on a group picks it as the group to save the checked
 favourites to and offers to rename it; the add button asks for a new group
 */
public class ManageGroupsFragment
extends FragmentBase
implements ItemListAdapter.OnItemClickListener{

    /**
     * Obtained from the activity in onViewCreated, so it is null before then and is shared with
     * other screens of the same activity.
     */
    public ManageGroupsViewModel viewModel;

    public Binding binding;

    public ContentSwitcher contentSwitcher;

    /**
     * Single-choice rows keyed by group id; a row is checked when its id equals the selected
     * group's id.
     */
    public final LabelAdapter<FavoriteGroup> adapter = new LabelAdapter<>(android.R.layout.simple_list_item_single_choice,
            group -> group.name, group -> group.id, this::isSelectedGroup);

    /**
     * Multiple-choice rows keyed by the package name's String hash widened to long, and checked by
     * package name through isSelectedApplication.
     */
    public final LabelAdapter<AppListItem> favoritesAdapter = new LabelAdapter<>(android.R.layout.simple_list_item_multiple_choice,
            item -> item.packageName, item -> (long)item.packageName.hashCode(), this::isSelectedApplication);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.fragment_manage_groups, container, false);
        binding = new Binding(view);
        // The switcher wraps the groups list, not the favourites list.
        contentSwitcher = new ContentSwitcher(binding.groups);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Because the view model belongs to the activity, a selection survives this fragment's
        // view being torn down and rebuilt.
        viewModel = ViewModelHost.get(requireActivity(), ManageGroupsViewModel.class);
        binding.groups.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.groups.setAdapter(adapter);
        // Group taps go to onItemClick; favourite taps get their own lambda below, since
        // onItemClick handles groups only.
        adapter.listener = this;
        binding.favorites.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.favorites.setAdapter(favoritesAdapter);
        // getItem can return null for a position; toggleApplication ignores a null item.
        favoritesAdapter.listener = (position, key) -> toggleApplication(favoritesAdapter.getItem(position));
        binding.add.setOnClickListener(new AddGroupClickListener(this, requireActivity()));
        binding.save.setOnClickListener(new SaveGroupAssignmentsClickListener(this));
        viewModel.groups.observe(getViewLifecycleOwner(), new GroupListObserver(this));
        // Each emitted list replaces the favourites adapter's items. The selection lives apart
        // from it in the view model, so a favourite checked earlier shows checked again when a
        // list with its package name arrives.
        viewModel.favoriteRepository.dao.getFavorites().observe(getViewLifecycleOwner(), favoritesAdapter::setItems);
    }

    /**
     Picks the group and offers to rename it
     */
    @Override
    public void onItemClick(final int position, final long key){
        // A null group ends the tap with no selection change and no dialog.
        final FavoriteGroup group = adapter.getItem(position);
        if(group == null){
            return;
        }
        // The lock is the same one the predicates take while binding, so a bind never sees a
        // half-made change.
        synchronized(viewModel.lock){
            viewModel.selectedGroup = group;
        }
        // Redraws every row, so the previously selected group loses its check and the new one
        // gains it.
        adapter.notifyDataSetChanged();

        final FragmentActivity activity = requireActivity();
        // The dialog reads its texts and the group id from this activity-scoped model, so every
        // field is filled before the dialog is created and shown.
        final ItemEditDialogModel model = DialogViewModels.obtainViewModel(activity, ItemEditDialogModel.class, 5);
        model.groupId = group.id;
        model.text.setValue(group.name);
        model.message = ResourceUtils.getString(activity, R.string.rename_group);
        model.neutralText = ResourceUtils.getString(activity, R.string.save);
        model.negativeText = ResourceUtils.getString(activity, R.string.cancel);
        final ItemEditDialogFragment dialog = new ItemEditDialogFragment();
        // The filled model is also turned into the dialog's arguments.
        dialog.setArguments(AppUtils.toArguments(model));
        showDialog(dialog, false);
    }

    /**
     * Toggles by package name, not by object identity. removeIf drops every selected entry with
     * that name and reports whether it dropped any; only when none matched is the item added. For
     * example, tapping com.a once adds it, and tapping it again leaves the list empty. The list is
     * created on the first toggle, and a null item changes nothing.
     */
    public void toggleApplication(@Nullable final AppListItem item){
        if(item == null){
            return;
        }
        synchronized(viewModel.lock){
            if(viewModel.selectedApplications == null){
                viewModel.selectedApplications = new ArrayList<>();
            }
            if(!viewModel.selectedApplications.removeIf(selected -> selected.packageName.equals(item.packageName))){
                viewModel.selectedApplications.add(item);
            }
        }
        favoritesAdapter.notifyDataSetChanged();
    }

    /**
     * Compares ids, so a group object emitted again by the list, for instance after a rename,
     * still counts as selected.
     */
    public boolean isSelectedGroup(final FavoriteGroup group){
        synchronized(viewModel.lock){
            return viewModel.selectedGroup != null && viewModel.selectedGroup.id == group.id;
        }
    }

    /**
     * A null list means nothing is selected; matching goes by package name, as in
     * toggleApplication.
     */
    public boolean isSelectedApplication(final AppListItem item){
        synchronized(viewModel.lock){
            return viewModel.selectedApplications != null
                    && viewModel.selectedApplications.stream().anyMatch(selected -> selected.packageName.equals(item.packageName));
        }
    }

    @Override
    public String getLogTag(){
        return "ManageGroupsFragment";
    }

    /**
     The views of fragment_manage_groups
     */
    public static final class Binding{

        public final RecyclerView groups;

        public final Empty empty;

        public final RecyclerView favorites;

        public final View add;

        public final View save;

        public Binding(final View root){
            groups = root.findViewById(R.id.list_groups);
            // The empty-groups view is only held here, wrapped in Empty.
            empty = new Empty(root.findViewById(R.id.empty_groups));
            favorites = root.findViewById(R.id.list_favorites);
            add = root.findViewById(R.id.button_add_group);
            save = root.findViewById(R.id.button_save);
        }
    }

    public static final class Empty{

        public final View root;

        public Empty(final View root){
            this.root = root;
        }
    }

    /**
     Rows of a checkable text layout: each shows its item's label, checked as the predicate says
     */
    public static final class LabelAdapter<T>
    extends ItemListAdapter<T>{

        /**
         * Layout resource inflated for every row; its root must be a CheckedTextView, because bind
         * casts itemView to one.
         */
        public final int layout;
        public final Function<T, String> label;
        /**
         * Gives each row its stable key; it must not return null.
         */
        public final Function<T, Long> key;
        /**
         * Asked again on every bind, so the check state always follows the current selection.
         */
        public final Predicate<T> checked;

        public LabelAdapter(@LayoutRes final int layout, final Function<T, String> label, final Function<T, Long> key, final Predicate<T> checked){
            this.layout = layout;
            this.label = label;
            this.key = key;
            this.checked = checked;
        }

        @Override
        public long getKey(final T item){
            // The Long from the key function is unboxed here, so a null key would throw a
            // NullPointerException.
            return key.apply(item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType){
            // Each holder binds from its item alone. A null item shows an empty, unchecked row,
            // and the check state comes from the predicate on each bind, which is why callers
            // redraw after changing a selection.
            return new ItemViewHolder<T, LabelAdapter<T>>(this, LayoutInflater.from(parent.getContext()).inflate(layout, parent, false), false){

                @Override
                public void bind(final T item, final int position){
                    final CheckedTextView text = (CheckedTextView)itemView;
                    text.setText(item == null ? "" : adapter.label.apply(item));
                    text.setChecked(item != null && adapter.checked.test(item));
                }

                @Override
                public void prepareState(){
                }
            };
        }
    }
}
