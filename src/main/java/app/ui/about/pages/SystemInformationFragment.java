/*
 * Shows a generated system report in a scrolling text view, and a long press on that text copies
 * it to the clipboard. onCreateView inflates the layout, checks that the text view exists, keeps
 * both views in binding and fills the text once from DebugInfo.buildReport. onLongClick then reads
 * the text back through binding, so it relies on onCreateView having run first.
 */
package app.ui.about.pages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.snackbar.Snackbar;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.base.activity.BaseFragment;
import app.support.DebugInfo;
import app.ui.binding2.ScrollTextBinding;
import app.core.resources.ResourceUtils;

/**
 * Generates and displays the system information; a long click copies it to the clipboard
 */
public final class SystemInformationFragment extends BaseFragment implements View.OnLongClickListener {

    /**
     * This fragment's backing view binding
     */
    public ScrollTextBinding binding;

    @Override
    public String getLogTag() {
        return "SystemInformationFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_system_information, container, false);

        TextView textView = rootView.findViewById(R.id.text_view_system_information);
        // The layout must contain this view; a missing one fails at once with its resource name
        // instead of a later null dereference.
        if (textView == null) {
            String resourceName = rootView.getResources().getResourceName(R.id.text_view_system_information);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root is cast to NestedScrollView, so the layout's top element must be one, and that
        // scroll view is what this method returns.
        this.binding = new ScrollTextBinding((NestedScrollView) rootView, textView);
        textView.setOnLongClickListener(this);

        binding.textView.setText(DebugInfo.buildReport(BaseApplication.instance, false));

        return this.binding.scroll;
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning false for another view, a missing context or a missing clipboard service
        // leaves the long press unconsumed. The method returns true only after the clip is set and
        // the snackbar is shown.
        if (R.id.text_view_system_information != v.getId()) {
            return false;
        }

        Context context = getContext();
        if (context == null) {
            return false;
        }

        ClipboardManager clipboard = AppUtils.getSystemService(context, ClipboardManager.class);
        if (clipboard == null) {
            return false;
        }

        String label = ResourceUtils.getString(context, R.string.system_information_title);
        CharSequence text = binding.textView.getText();
        ClipData clip = ClipData.newPlainText(label, text);

        clipboard.setPrimaryClip(clip);

        showSnackbar(R.string.system_information_copied_to_clipboard, Snackbar.LENGTH_SHORT);

        return true;
    }
}
