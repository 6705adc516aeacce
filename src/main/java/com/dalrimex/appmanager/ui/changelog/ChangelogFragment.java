/*
 * Inflates the changelog layout through the Fragment constructor that takes a layout resource,
 * with no other logic.
 */
package com.dalrimex.appmanager.ui.changelog;

import androidx.fragment.app.Fragment;

import com.dalrimex.appmanager.root_20201007.R;

/**
 Shows the changes of each version
 */
public final class ChangelogFragment
extends Fragment{

    public ChangelogFragment(){
        super(R.layout.fragment_changelog);
    }
}
