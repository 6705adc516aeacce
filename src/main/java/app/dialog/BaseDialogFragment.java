package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.view.Button;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.base.activity.AppUtils;
import app.logging.Loggable;

/**
 Abstract base definition of a {@link DialogFragment} that uses a
 {@link DialogViewModel} instance to track data.
 <p>
 {@link #createBuilder()} and
 {@link #configureBuilder(MaterialAlertDialogBuilder)} <b>should</b> be overridden to provide
 some customization for the {@link MaterialAlertDialogBuilder}
 */
@SuppressWarnings("unused")
public abstract class BaseDialogFragment<T extends DialogViewModel>
extends DialogFragment
implements DialogInterface.OnClickListener, Loggable{

    /**
     * Set in onCreate only when the arguments carry the VIEW_MODEL_CLASS extra. createBuilder,
     * configureBuilder, onButtonClicked and onDismiss all dereference it, so that extra is
     * required.
     */
    public T viewModel;

    // OVERRIDE METHODS

    /**
     Prepares the internal {@link Bundle} of arguments before they
     are set for this {@link DialogFragment}. Any modifications to the
     arguments should be done here
     */
    @NonNull
    @CallSuper
    public Bundle prepareArguments(@NonNull final Bundle args){
        // The returned bundle replaces the fragment arguments in onCreate. Overrides must call
        // super and return the bundle they modified.
        return args;
    }

    /**
     Creates the {@link MaterialAlertDialogBuilder} with the dialog theme and passes it
     through {@link #configureBuilder(MaterialAlertDialogBuilder)}
     */
    @NonNull
    @CallSuper
    public MaterialAlertDialogBuilder createBuilder(){
        final Context context = requireContext();
        final int builderTheme;
        // A destructive dialog always uses the fixed Destructive overlay style. Other dialogs use
        // the theme's materialAlertDialogTheme attribute.
        if(viewModel.destructive){
            builderTheme = R.style.ThemeOverlay_DALRIMEX_MaterialAlertDialog_Destructive;
        }
        else{
            // Theme from the materialAlertDialogTheme attribute, or 0 if it is not set
            final TypedValue typedValue = new TypedValue();
            if(requireContext().getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, typedValue, true)){
                // With resolveRefs true, data holds the resolved style resource ID rather than a
                // reference.
                builderTheme = typedValue.data;
            }
            else{
                builderTheme = 0;
            }
        }
        return configureBuilder(new MaterialAlertDialogBuilder(context, builderTheme));
    }

    /**
     Allows the internal {@link MaterialAlertDialogBuilder} object to be customized.
     The default implementation sets the buttons and the message
     whose texts are not empty on the {@link #viewModel}.
     */
    @NonNull
    @CallSuper
    public MaterialAlertDialogBuilder configureBuilder(@NonNull final MaterialAlertDialogBuilder builder){
        String text;

        text = viewModel.negativeText;
        if(!AppUtils.isNullOrEmpty(text)){
            // A null or empty text skips that entry. This fragment is passed as the listener with
            // every text, so all clicks arrive in onClick.
            builder.setNegativeButton(text, this);
        }

        // The confirming label is kept in neutralText and shown on the positive button, which
        // clicks as Button.POSITIVE; positiveText is shown on the neutral button.
        text = viewModel.positiveText;
        if(!AppUtils.isNullOrEmpty(text)){
            builder.setNeutralButton(text, this);
        }

        text = viewModel.neutralText;
        if(!AppUtils.isNullOrEmpty(text)){
            builder.setPositiveButton(text, this);
        }

        text = viewModel.message;
        if(!AppUtils.isNullOrEmpty(text)){
            builder.setTitle(text);
        }

        return builder;
    }

    /**
     Called after a button of the dialog is clicked.<br>
     The default implementation submits the given {@link Button}. Be sure
     to call {@code super} if you override
     */
    @CallSuper
    public void onButtonClicked(final Button button){
        // Only the positive button writes result. Other buttons leave its current value, which
        // onDismiss posts later.
        if(Button.POSITIVE == button){
            viewModel.result = DialogInterface.BUTTON_POSITIVE;
        }
        viewModel.buttonClicks.setValue(button);
    }

    /**
     Whether this screen is reported when it is resumed; {@code false} by default
     */
    public boolean shouldTrackScreen(){
        return false;
    }

    @Override
    @CallSuper
    public void onAttach(final Context context){
        super.onAttach(context);
        onLifecycleEvent();
    }

    /**
     Obtains the {@link #viewModel} of the class and optional key
     given in the arguments
     */
    @Override
    @CallSuper
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        onLifecycleEvent();
        Bundle args = getArguments();
        // A missing arguments bundle becomes an empty one sized for the two view model extras. The
        // bundle is stored back so changes from prepareArguments persist.
        args = this.prepareArguments(args == null ? new Bundle(2) : args);
        this.setArguments(args);

        // With a non-empty VIEW_MODEL_KEY, the key is passed along with the class. This is the key
        // built by DialogViewModels.viewModelKey. Without one, only the class is given.
        if(AppUtils.hasExtra(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS")){
            final String viewModelKey = (args == null ? null : args.getString("com.dalrimex.dialogs.extra.VIEW_MODEL_KEY", null));
            if(!AppUtils.isNullOrEmpty(viewModelKey)){
                //noinspection unchecked
                viewModel = (T)new ViewModelProvider(requireActivity()).get(viewModelKey, (Class<DialogViewModel>)AppUtils.getSerializable(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS"));
            }
            else{
                //noinspection unchecked
                viewModel = (T)new ViewModelProvider(requireActivity()).get((Class<DialogViewModel>)AppUtils.getSerializable(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS"));
            }
        }
    }

    @Override
    @Deprecated
    @CallSuper
    public void onActivityCreated(@Nullable final Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        onLifecycleEvent();
    }

    @Override
    @CallSuper
    public void onStart(){
        super.onStart();
        onLifecycleEvent();
    }

    @Override
    @CallSuper
    public void onResume(){
        super.onResume();
        onLifecycleEvent();

        if(shouldTrackScreen()){
            final FragmentActivity activity = getActivity();

            if(activity != null){
                // Reported only when shouldTrackScreen() is true and the fragment still has an
                // activity, since getActivity() is null once detached.
                AppUtils.logScreen(activity, getClass().getSimpleName());
            }
        }
    }

    @Override
    @CallSuper
    public void onPause(){
        // The hook runs after super in the setup callbacks and before super in the teardown
        // callbacks.
        onLifecycleEvent();
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop(){
        onLifecycleEvent();
        super.onStop();
    }

    @Override
    @CallSuper
    public void onDestroyView(){
        onLifecycleEvent();
        super.onDestroyView();
    }

    /**
     Posts the {@link DialogViewModel#result} before the dialog goes away
     */
    @Override
    @CallSuper
    public void onDismiss(@NonNull final DialogInterface dialog){
        // Posted on every dismiss, including one that no button caused, so observers always
        // receive some result value.
        viewModel.dismissResults.setValue(viewModel.result);
        super.onDismiss(dialog);
        onLifecycleEvent();
    }

    @Override
    @CallSuper
    public void onDestroy(){
        onLifecycleEvent();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach(){
        onLifecycleEvent();
        super.onDetach();
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which){
        final Button button;
        switch(which){
            case DialogInterface.BUTTON_POSITIVE: button = Button.POSITIVE;
                break;
            case DialogInterface.BUTTON_NEGATIVE: button = Button.NEGATIVE;
                break;
            case DialogInterface.BUTTON_NEUTRAL: button = Button.NEUTRAL;
                break;
            default: throw new IllegalArgumentException("Invalid 'dialogButton' - " + which);
        }
        this.onButtonClicked(button);
    }

    /**
     Hook called on every lifecycle event; does nothing
     */
    public final void onLifecycleEvent(){
    }
}
