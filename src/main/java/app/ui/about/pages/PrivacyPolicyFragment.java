/*
 * Fragment that only inflates the privacy policy layout; it holds no state or logic of its own.
 */
package app.ui.about.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.BaseFragment;

/**
 Shows the privacy policy
 */
public final class PrivacyPolicyFragment
extends BaseFragment{

    @Override
    public String getLogTag(){
        return "PrivacyPolicyFragment";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
