/*
 * Swaps a screen's content for one other view at a time and remembers which view is showing.
 */
package com.dalrimex.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 Shows a screen's content, or another view (such as its empty view) in the content's place
 */
public final class ContentSwitcher{

    public final View content;

    @Nullable
    public View shown;

    public ContentSwitcher(final View content){
        this.content = content;
    }

    /**
     Shows {@code view} in place of the content; {@code null} shows the content again
     */
    public void show(@Nullable final View view){
        // Hiding the previous view first keeps only one replacement visible: show(a) then show(b)
        // hides a, and a following show(null) hides b and shows the content again.
        if(shown != null){
            shown.setVisibility(View.GONE);
        }
        shown = view;
        content.setVisibility(view == null ? View.VISIBLE : View.GONE);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }
}
