/*
 * Lets subclasses choose each row's text while ArrayAdapter still inflates or reuses the row.
 * getView takes the row the superclass built, then overwrites its text1 view with getItemLabel for
 * that position. This replaces the text ArrayAdapter had set from the item itself.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 An {@link ArrayAdapter} whose rows show the label of their item in the layout's
 {@code android.R.id.text1}
 */
public abstract class ItemListAdapter<T>
extends ArrayAdapter<T>{

    /**
     * The layout must hold a TextView with the id text1, because both ArrayAdapter and getView
     * look that view up in every row.
     */
    public ItemListAdapter(@NonNull final Context context, @LayoutRes final int layoutRes){
        super(context, layoutRes, android.R.id.text1);
    }

    /**
     The text shown for the item at the position
     */
    public abstract String getItemLabel(int position);

    @NonNull
    @Override
    public View getView(final int position, final View convertView, @NonNull final ViewGroup parent){
        final View view = super.getView(position, convertView, parent);
        ((TextView)view.findViewById(android.R.id.text1)).setText(getItemLabel(position));
        return view;
    }
}
