/*
 * Looks up the history screen's list, clear button and empty text once from an inflated root and
 * holds them; inflate is the usual way in.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.root_20201007.R;

/**
 * The history screen: its list, the empty view shown in the list's place and the clear button.
 */
public final class HistoryListBinding {
    public final View root;
    public final RecyclerView recyclerView;
    public final View clearButton;
    public final EmptyLayout emptyLayout;

    public HistoryListBinding(View root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recycler_view);
        clearButton = root.findViewById(R.id.button_clear);
        // The empty text is wrapped in EmptyLayout, which only holds the view.
        emptyLayout = new EmptyLayout(root.findViewById(R.id.text_view_empty));
    }

    public static HistoryListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent supplies layout parameters but the caller attaches
        // the root itself.
        return new HistoryListBinding(inflater.inflate(R.layout.fragment_history, parent, false));
    }

    public static final class EmptyLayout {
        public final View view;

        public EmptyLayout(View view) {
            this.view = view;
        }
    }
}
