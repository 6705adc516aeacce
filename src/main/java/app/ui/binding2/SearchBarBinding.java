/*
 * Holds a search bar's root container, clear button and focus-clearing search input, along with a
 * recycler binding and a text binding.
 */
package app.ui.binding2;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import com.dalrimex.widgets.ClearFocusEditText;

public final class SearchBarBinding {
    public final LinearLayout container;
    public final AppCompatImageButton clearButton;
    public final ClearFocusEditText searchInput;

    public final EmptyRecyclerBinding header;
    public final SingleTextBinding footer;

    /**
     * root is stored as container; header and footer keep their argument names, unlike the other
     * bindings here, where the recycler and text bindings arrive under other names.
     */
    public SearchBarBinding(LinearLayout root, AppCompatImageButton clearButton,
                            FrameLayout filterContainer, ClearFocusEditText searchInput,
                            EmptyRecyclerBinding header, SingleTextBinding footer) {
        this.container = root;
        this.clearButton = clearButton;
        this.searchInput = searchInput;

        this.header = header;
        this.footer = footer;
    }
}
