/*
 * Shows the splash layout and drives the launcher through LauncherViewModel. currentState goes to
 * LauncherStateObserver, each step's activity result reaches LauncherResultListener through
 * stateLauncher, and closeEvent goes to LauncherFinishObserver. showNextState is called once those
 * observers are attached.
 */
package com.dalrimex.appmanager.ui.launcher;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.BaseActivity;
import app.launcher.LauncherFinishObserver;
import app.launcher.LauncherResultListener;
import app.launcher.LauncherStateObserver;
import app.launcher.LauncherViewModel;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateContract;
import app.ui.binding2.SplashBinding;
import app.ui.binding2.SplashContainerBinding;

/**
 The splash screen the application starts in: runs the launcher steps one after the other, then opens the main screen
 */
public final class LauncherActivity
extends BaseActivity{

    /**
     * Registered in a field so it exists before the activity is created, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<LauncherState> stateLauncher = registerForActivityResult(new LauncherStateContract(), new LauncherResultListener(this));

    public SplashContainerBinding binding;

    public LauncherViewModel viewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Inflated without a parent and not attached; the same root then serves as both the
        // container and the coordinator view of the binding.
        final CoordinatorLayout root = (CoordinatorLayout)getLayoutInflater().inflate(R.layout.activity_launcher, null, false);
        binding = new SplashContainerBinding(root, root.findViewById(R.id.version_view), SplashBinding.bind(root.findViewById(R.id.splash)), root);
        setContentView(root);

        // ViewModelProvider keeps the view model across configuration changes of this activity.
        viewModel = new ViewModelProvider(this).get(LauncherViewModel.class);
        viewModel.currentState.observe(this, new LauncherStateObserver(this));
        viewModel.closeEvent.observe(this, new LauncherFinishObserver(this));
        // Called on every onCreate, always after the observers are attached.
        viewModel.showNextState();
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "LauncherActivity";
    }
}
