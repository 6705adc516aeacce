package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.widgets.ClearFocusTextInputEditText;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.binding2.SearchFieldBinding;
import app.listeners.ToolbarClearListener;
import app.listeners.ToolbarTextWatcher;

/**
 * Toolbar text field whose end clear icon is shown only while the field holds text.
 */
public class ToolbarEditText extends FrameLayout
{
    /**
     * View binding for this view.
     */
    public final SearchFieldBinding views;

    public static final int DEFAULT_INPUT_TYPE;

    static
    {
        DEFAULT_INPUT_TYPE = 0;
    }

    // Constructors

    /**
     * Constructor
     *
     * @param context Context object.
     * @param attrs   AttributeSet object.
     */
    public ToolbarEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);

        // Inflate container view and views
        final View root = LayoutInflater.from(context).inflate(R.layout.view_toolbar_edit_text, this, false);
        addView(root);

        // Find Views
        final ClearFocusTextInputEditText input = root.findViewById(R.id.text_input_edit_text);
        if (input == null)
            throw new NullPointerException(String.format("Missing required view with ID: %s", root.getResources().getResourceName(R.id.text_input_edit_text)));
        // The inflated root itself is the TextInputLayout, so it is passed to the binding both as
        // the root and as inputLayout.
        final TextInputLayout inputLayout = (TextInputLayout) root;

        // Build view binding class
        views = new SearchFieldBinding(inputLayout, input, inputLayout);

        inputLayout.setEndIconOnClickListener(new ToolbarClearListener(this));

        // The watcher is attached only after views is assigned, because the listeners are built
        // with this view. The call that follows syncs the clear icon with any initial text.
        views.input.addTextChangedListener(new ToolbarTextWatcher(this));

        // Update Clear Icon visibility
        updateClearIconVisibility();
    }

    // Public Methods

    /**
     * Updates the visibility of the clear icon button based on whether
     * there is text in the edit field.
     */
    public final void updateClearIconVisibility()
    {
        final CharSequence text = getText();
        // Null text counts as length 0, so the clear icon is hidden.
        views.inputLayout.setEndIconVisible((text != null ? text.length() : 0) > 0);
    }

    /**
     * Returns the ToolbarEditText's {@link TextInputEditText}.
     *
     * @return {@link TextInputEditText} instance
     */
    public TextInputEditText getEditText()
    {
        return views.input;
    }

    /**
     * Returns the Text for {@link TextInputEditText}.
     *
     * @return The text object
     */
    public Editable getText()
    {
        return getEditText().getText();
    }

    /**
     * Sets the text for {@link TextInputEditText}.
     *
     * @param text Text object to set
     */
    public void setText(CharSequence text)
    {
        getEditText().setText(text);
    }
}
