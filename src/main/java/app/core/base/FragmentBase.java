/*
 * Base of the app's fragments, with three helpers. showSnackbar shows a snackbar on the fragment's
 * own view. showDialog shows dialogs in the child fragment manager. getNavController returns the
 * NavController of the enclosing NavHostFragment.
 */
package app.core.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.Snackbar;

import app.logging.Loggable;

/**
 Base of the application's fragments: names itself in the log, shows
 snackbars and dialogs and finds its navigation controller
 */
public abstract class FragmentBase
extends Fragment
implements Loggable{

    public void showSnackbar(final int messageId, final int duration){
        // requireView throws IllegalStateException outside the span between onCreateView and
        // onDestroyView.
        Snackbar.make(requireView(), messageId, duration).show();
    }

    /**
     Shows the dialog; {@code cancelable} tells whether a tap outside or back closes it
     */
    public void showDialog(@NonNull final DialogFragment dialog, final boolean cancelable){
        dialog.setCancelable(cancelable);
        // Shown with no tag and no check for an open dialog, so each call adds a new one. The
        // child manager ties the dialog to this fragment's lifecycle.
        dialog.show(getChildFragmentManager(), null);
    }

    @NonNull
    public NavController getNavController(){
        // Throws IllegalStateException when this fragment is not hosted under a NavHostFragment.
        return NavHostFragment.findNavController(this);
    }
}
