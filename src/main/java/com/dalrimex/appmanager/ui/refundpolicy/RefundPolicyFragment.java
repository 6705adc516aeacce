/*
 * Displays the refund policy layout: the AndroidX Fragment constructor takes the layout id and
 * inflates it as the view, so no onCreateView is needed.
 */
package com.dalrimex.appmanager.ui.refundpolicy;

import androidx.fragment.app.Fragment;

import com.dalrimex.appmanager.root_20201007.R;

/**
 Shows the refund policy
 */
public final class RefundPolicyFragment
extends Fragment{

    public RefundPolicyFragment(){
        super(R.layout.fragment_refund_policy);
    }
}
