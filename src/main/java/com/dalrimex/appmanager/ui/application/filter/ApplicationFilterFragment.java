/*
 * Edits an ApplicationFilter held in ApplicationFilterViewModel, one LiveData per part of the
 * filter. The filter argument is copied into the view model only on first creation. After that,
 * each control writes its part through a listener and is redrawn by a matching observer, so the
 * controls always show what the view model holds. The three dialog buttons share one
 * FilterDialogButtonListener, and navigate lets the listeners open other screens with or without
 * singleTop.
 */
package com.dalrimex.appmanager.ui.application.filter;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import app.base.activity.AppUtils;
import app.core.base.FragmentBase;
import app.core.text.SimpleTextWatcher;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.ApplicationFilterBinding;
import app.ui.filter.ApplicationFilterFragmentArgs;
import app.ui.filter.ApplicationFilterViewModel;
import app.ui.filter.AutoStartCheckListener;
import app.ui.filter.AutoStartCheckObserver;
import app.ui.filter.FavoriteCheckListener;
import app.ui.filter.FavoriteCheckObserver;
import app.ui.filter.FilterDialogButtonListener;
import app.ui.filter.IconFilterClickListener;
import app.ui.filter.IconTextObserver;
import app.ui.filter.NameFilterObserver;
import app.ui.filter.StateFilterClickListener;
import app.ui.filter.StateTextObserver;
import app.ui.filter.TypeFilterClickListener;
import app.ui.filter.TypeTextObserver;

/**
 The filter of the application list, edited from the filter in its {@code application_filter} argument and handed
 back to the list by {@link FilterDialogButtonListener}
 */
public class ApplicationFilterFragment extends FragmentBase{

    public ApplicationFilterViewModel viewModel;

    public ApplicationFilterBinding binding;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so edits outlive the view being rebuilt but not the fragment
        // itself.
        viewModel = ViewModelHost.get(this, ApplicationFilterViewModel.class);
        // The argument fills the view model once; later creations keep what was edited since
        if(savedInstanceState == null){
            final ApplicationFilterFragmentArgs args = new ApplicationFilterFragmentArgs();
            // The serialized filter is taken from the fragment arguments into the args holder and
            // read back through getApplicationFilter.
            args.arguments.put("application_filter", AppUtils.getSerializable(getArguments(), "application_filter"));
            viewModel.applyFilter(args.getApplicationFilter());
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.fragment_application_filter, container, false);
        // The root is cast to LinearLayout, so fragment_application_filter must have one as its
        // root.
        binding = new ApplicationFilterBinding((LinearLayout)view, view.findViewById(R.id.edit_name), view.findViewById(R.id.button_icon),
                view.findViewById(R.id.button_state), view.findViewById(R.id.button_type), view.findViewById(R.id.switch_auto_start),
                view.findViewById(R.id.switch_favorite), view.findViewById(R.id.button_negative), view.findViewById(R.id.button_neutral),
                view.findViewById(R.id.button_positive));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        binding.editName.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(final Editable text){
                // Writes only when the text differs from the stored value. When the stored value
                // is put back into the field, this watcher sees equal text and writes nothing, so
                // a write and its redraw cannot loop.
                if(!AppUtils.areEqual(text, viewModel.nameFilter.getValue())){
                    viewModel.nameFilter.setValue(AppUtils.asString(text));
                }
            }
        });
        binding.buttonIcon.setOnClickListener(new IconFilterClickListener(this));
        binding.buttonState.setOnClickListener(new StateFilterClickListener(this));
        binding.buttonType.setOnClickListener(new TypeFilterClickListener(this));
        binding.switchAutoStart.setOnCheckedChangeListener(new AutoStartCheckListener(this));
        binding.switchFavorite.setOnCheckedChangeListener(new FavoriteCheckListener(this));
        // One instance serves all three buttons.
        final FilterDialogButtonListener buttonListener = new FilterDialogButtonListener(this);
        binding.buttonNegative.setOnClickListener(buttonListener);
        binding.buttonNeutral.setOnClickListener(buttonListener);
        binding.buttonPositive.setOnClickListener(buttonListener);

        // Observers are tied to the view's lifecycle, so they go away with the view and are added
        // again when the view is next created.
        viewModel.nameFilter.observe(getViewLifecycleOwner(), new NameFilterObserver(this));
        viewModel.iconFilter.observe(getViewLifecycleOwner(), new IconTextObserver(this));
        viewModel.stateFilter.observe(getViewLifecycleOwner(), new StateTextObserver(this));
        viewModel.typeFilter.observe(getViewLifecycleOwner(), new TypeTextObserver(this));
        viewModel.autoStartFilter.observe(getViewLifecycleOwner(), new AutoStartCheckObserver(this));
        viewModel.favoriteFilter.observe(getViewLifecycleOwner(), new FavoriteCheckObserver(this));
    }

    /**
     Navigates from this screen; {@code singleTop} replaces a destination of the same kind already on top
     */
    public void navigate(final NavDirections directions, final boolean singleTop){
        // A fresh NavOptions object is built for each call, so only the singleTop flag is set.
        getNavController().navigate(directions, new NavOptions.Builder().setLaunchSingleTop(singleTop).build());
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "ApplicationFilterFragment";
    }
}
