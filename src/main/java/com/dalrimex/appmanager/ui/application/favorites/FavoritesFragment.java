/*
 * Favourites screen: a pager of groups with tabs. onViewCreated wires it to the group model, the
 * group and favourite repositories, and observers that fill the adapter, restore the last group
 * and react to selection and action mode. Page changes store the selected group's id once
 * restoring is done. The options menu adds favourites through a select dialog, manages groups, or
 * starts backup and restore.
 */
package com.dalrimex.appmanager.ui.application.favorites;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.favorites.group.AddFavoritesNavigator;
import app.ui.select.SelectApplicationsViewModel;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.favorites.backup.BackupFavoritesActivity;
import com.dalrimex.appmanager.ui.application.favorites.restore.RestoreFavoritesActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.concurrent.atomic.AtomicBoolean;

import app.base.BaseApplication;
import app.core.base.FragmentBase;
import app.favorites.group.FavoriteGroupRestorer;
import app.favorites.group.FavoriteGroupsObserver;
import app.favorites.group.FavoritesActionModeObserver;
import app.favorites.group.FavoritesGroupViewModel;
import app.favorites.group.FavoritesListObserver;
import app.favorites.group.FavoritesPagerAdapter;
import app.favorites.group.GroupTitleProvider;
import app.favorites.group.ViewPagerInputObserver;
import app.lifecycle.ViewModelHost;
import app.operation.history.GroupRepository;
import app.operation.history.FavoriteRepository;

/**
 The favourites, one page per group with the group names as tabs; the page shown last is shown
 again next time
 */
public class FavoritesFragment
extends FragmentBase{

    public FavoritesGroupViewModel viewModel;

    public Binding binding;

    public final GroupTitleProvider groupTitleProvider = new GroupTitleProvider();

    public FavoritesPagerAdapter adapter;

    public FavoriteRepository favoritesRepository;

    /**
     True until the first group list has moved the pager to the group shown last
     */
    public final AtomicBoolean restoreGroupPending = new AtomicBoolean(true);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        // The binding is made before the view is returned, and onViewCreated relies on it.
        binding = new Binding(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = requireActivity();
        viewModel = ViewModelHost.get(activity, FavoritesGroupViewModel.class);
        favoritesRepository = new FavoriteRepository(activity.getApplication());
        adapter = new FavoritesPagerAdapter(activity);
        binding.groupPager.setAdapter(adapter);
        // Attached after the adapter is set, which TabLayoutMediator.attach requires; tab titles
        // come from groupTitleProvider.
        new TabLayoutMediator(binding.tabs, binding.groupPager, groupTitleProvider).attach();
        binding.groupPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){

            @Override
            public void onPageSelected(final int position){
                // Kept only once the group shown last has been restored
                if(!restoreGroupPending.get()){
                    // The adapter's lock guards its group list, and the bound check skips a
                    // position the list no longer has. For example, with two groups, position 1
                    // stores the second group's id and position 2 stores nothing.
                    synchronized(adapter.lock){
                        if(position < adapter.groups.size()){
                            BaseApplication.getInstanceSettings().putLong("last_selected_favorite_group_id", adapter.groups.get(position).id, false);
                        }
                    }
                }
            }
        });

        // All observers use the view's lifecycle, so they stop when the view is destroyed and are
        // added afresh, not piled up, when it is recreated.
        final LifecycleOwner owner = getViewLifecycleOwner();
        // Restoring and listing watch different sources: the model's groups and the repository's
        // groups.
        viewModel.groups.observe(owner, new FavoriteGroupRestorer(this));
        new GroupRepository(activity.getApplication()).groups.observe(owner, new FavoriteGroupsObserver(this));
        // Favourites come straight from the repository's DAO, separately from the group list.
        favoritesRepository.dao.getFavorites().observe(owner, new FavoritesListObserver(this));
        viewModel.selectedApps.observe(owner, new FavoritesActionModeObserver(this));
        viewModel.actionMode.observe(owner, new ViewPagerInputObserver(this));
        // The applications picked in the select dialog go on to the add-favourites screen
        DialogViewModels.obtainViewModel(activity, SelectApplicationsViewModel.class, 12).selectedApplications.observe(owner, new AddFavoritesNavigator(this));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater){
        // The items are handled in onOptionsItemSelected; unknown ones go to the superclass.
        inflater.inflate(R.menu.fragment_favorites, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item){
        final int itemId = item.getItemId();
        if(itemId == R.id.menu_add_favorites){
            // Obtained with the same activity, class and code 12 as the model observed in
            // onViewCreated.
            showDialog(AppUtils.createSelectApplicationsDialog(DialogViewModels.obtainViewModel(requireActivity(), SelectApplicationsViewModel.class, 12)), true);
            return true;
        }
        if(itemId == R.id.menu_manage_groups){
            getNavController().navigate(R.id.action_manage_groups);
            return true;
        }
        if(itemId == R.id.menu_backup_favorites){
            // The backup screen gets showManageFiles set to true; the restore screen gets no
            // extras.
            startActivity(new Intent(requireContext(), BackupFavoritesActivity.class).putExtra("showManageFiles", true));
            return true;
        }
        if(itemId == R.id.menu_restore_favorites){
            startActivity(new Intent(requireContext(), RestoreFavoritesActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Invalidating makes the activity rebuild its menu, so onCreateOptionsMenu runs again.
     */
    public void refreshOptionsMenu(){
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public String getLogTag(){
        return "FavoritesFragment";
    }

    /**
     The views of fragment_favorites; the content's pager is the group pager
     */
    public static final class Binding{

        public final Content content;

        public final ViewPager2 groupPager;

        public final TabLayout tabs;

        public Binding(final View root){
            // The pager is looked up before Content is made, because Content receives it together
            // with the root view.
            groupPager = root.findViewById(R.id.group_pager);
            tabs = root.findViewById(R.id.group_tabs);
            content = new Content(root, groupPager);
        }
    }

    /**
     * Pairs the fragment's root view with the group pager.
     */
    public static final class Content{

        public final View root;

        public final ViewPager2 pager;

        public Content(final View root, final ViewPager2 pager){
            this.root = root;
            this.pager = pager;
        }
    }
}
