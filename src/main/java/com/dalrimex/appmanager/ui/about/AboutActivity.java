/*
 * About screen built by hand from activity_about. Views found in the inflated layout are wrapped
 * in a MainPagerBinding, and the pager gets its adapter, page listener and tab titles. The version
 * footer gets a click listener that, like the reset task, receives this activity and so can reach
 * clickCount, handler and resetClickCountTask.
 */
package com.dalrimex.appmanager.ui.about;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.base.activity.AuthenticatedActivity;
import app.ui.about.AboutPageChangeListener;
import app.ui.about.AboutPagerAdapter;
import app.ui.about.DevelopmentOptionsClickListener;
import app.ui.about.ResetClickCountTask;
import app.ui.about.TabTitleConfigurator;
import app.ui.binding.AppBarTabsAltBinding;
import app.ui.binding2.MainPagerBinding;

import java.util.concurrent.atomic.AtomicInteger;

/**
 The about pages (changelog, licences, privacy policy, refund policy, system information) in tabs, over the version
 footer whose taps turn the development options on
 */
public final class AboutActivity
extends AuthenticatedActivity{

    /**
     Taps on the version footer since the last pause of 15 seconds
     */
    public final AtomicInteger clickCount = new AtomicInteger();

    /**
     * Bound to the main looper, so tasks posted to it run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable resetClickCountTask = new ResetClickCountTask(this);

    public MainPagerBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root is passed to setContentView only after the binding
        // around it is built.
        final View root = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        final AppBarLayout appBar = root.findViewById(R.id.app_bar_layout);
        binding = new MainPagerBinding((ConstraintLayout)root, root.findViewById(R.id.version_view),
                root.findViewById(R.id.coordinator_layout), (ConstraintLayout)root,
                new AppBarTabsAltBinding(appBar, appBar, root.findViewById(R.id.tabs), root.findViewById(R.id.toolbar)),
                root.findViewById(R.id.pager));
        setContentView(binding.root);
        // The toolbar from the app-bar binding becomes the action bar.
        setSupportActionBar(binding.content.toolbar);

        binding.pager.setAdapter(new AboutPagerAdapter(this));
        // Page changes are reported to AboutPageChangeListener, which holds this activity.
        binding.pager.registerOnPageChangeCallback(new AboutPageChangeListener(this));
        // Attached after the adapter is set, because TabLayoutMediator.attach throws when the
        // ViewPager2 has no adapter.
        new TabLayoutMediator(binding.content.tabs, binding.pager, new TabTitleConfigurator(this)).attach();
        binding.versionView.setOnClickListener(new DevelopmentOptionsClickListener(this));
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "AboutActivity";
    }
}
