/*
 * Builds the widget preview on the configure screen and keeps it in step with the shared
 * ConfigureWidgetViewModel. onCreate fetches the view model and attaches one observer each for the
 * selected packages, color, title and wallpaper. Those observers write into the binding that
 * onCreateView creates. onCreateView inflates the preview layout and checks that every required
 * view exists, throwing if one is missing. It then sizes the preview from the widget's reported
 * minimum size and picks the small or the wide arrangement. The color observer later reads
 * previewWidth and previewHeight to size its background bitmap.
 */
package app.widget.configure.preview;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.base.activity.BaseFragment;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.ActionRowBinding;
import app.ui.binding2.NestedRowBinding;
import app.widget.configure.ConfigureWidgetViewModel;

public final class ConfigureWidgetPreviewFragment extends BaseFragment {

    /**
     * Stays null until onCreateView runs, and every observer dereferences it, so observers must
     * not receive values before the view exists.
     */
    public NestedRowBinding binding;

    /**
     * Obtained against the host activity rather than this fragment, so it holds the state the
     * activity edits.
     */
    public ConfigureWidgetViewModel viewModel;

    /**
     * Height and width of the preview in dp, one cell by two cells of 70 by default. onCreateView
     * replaces them only when the widget reports a usable minimum size.
     */
    public int previewHeight = 70;

    public int previewWidth = 140;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireActivity throws if the fragment is not attached, so this must run after
        // attachment.
        viewModel = ViewModelHost.get(requireActivity(), ConfigureWidgetViewModel.class);

        // Each observer is bound to this fragment's lifecycle, so it receives the current value
        // once the fragment is started, which is after onCreateView has set binding.
        viewModel.selectedPackages.observe(this, new SelectionCountObserver(this));
        viewModel.color.observe(this, new WidgetColorObserver(this));
        viewModel.title.observe(this, new WidgetTitleObserver(this));
        viewModel.wallpaper.observe(this, new WallpaperObserver(this));
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "ConfigureWidgetPreviewFragment";
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        // The root is cast to LinearLayout, so a layout with any other root type throws
        // ClassCastException.
        final View root = inflater.inflate(R.layout.application_widget_preview, null, false);
        final LinearLayout rootLayout = (LinearLayout) root;
        final View widgetView = root.findViewById(R.id.widget_layout);
        // widget_layout is checked first because every later lookup searches inside it.
        if (widgetView == null) {
            final String resourceName = root.getResources().getResourceName(R.id.widget_layout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Looks up the views of the preview; missingId holds the ID that was looked up last.
        ActionRowBinding actionRow = null;
        // A failed lookup breaks out of the labelled block with actionRow still null, and
        // missingId then names the view that failed.
        int missingId;
        findViews:
        {
            missingId = R.id.button_disable;
            final ImageButton disableButton = widgetView.findViewById(R.id.button_disable);
            if (disableButton == null) {
                break findViews;
            }
            missingId = R.id.button_enable;
            final ImageButton enableButton = widgetView.findViewById(R.id.button_enable);
            if (enableButton == null) {
                break findViews;
            }
            missingId = R.id.button_toggle;
            final ImageButton toggleButton = widgetView.findViewById(R.id.button_toggle);
            if (toggleButton == null) {
                break findViews;
            }
            missingId = R.id.image_view_background;
            final ImageView backgroundView = widgetView.findViewById(R.id.image_view_background);
            if (backgroundView == null) {
                break findViews;
            }
            missingId = R.id.large_layout;
            final LinearLayout largeLayout = widgetView.findViewById(R.id.large_layout);
            if (largeLayout == null) {
                break findViews;
            }
            missingId = R.id.licensed_layout;
            final LinearLayout licensedLayout = widgetView.findViewById(R.id.licensed_layout);
            if (licensedLayout == null) {
                break findViews;
            }
            // The same widget view is passed twice to ActionRowBinding, once as the root and once
            // in the widgetLayout slot.
            final RelativeLayout widgetLayout = (RelativeLayout) widgetView;
            missingId = R.id.small_layout;
            final LinearLayout smallLayout = widgetView.findViewById(R.id.small_layout);
            if (smallLayout == null) {
                break findViews;
            }
            missingId = R.id.text_view_count;
            final TextView countView = widgetView.findViewById(R.id.text_view_count);
            if (countView == null) {
                break findViews;
            }
            missingId = R.id.text_view_message;
            final TextView messageView = widgetView.findViewById(R.id.text_view_message);
            if (messageView == null) {
                break findViews;
            }
            missingId = R.id.text_view_title;
            final TextView titleView = widgetView.findViewById(R.id.text_view_title);
            if (titleView == null) {
                break findViews;
            }
            missingId = R.id.unlicensed_layout;
            final LinearLayout unlicensedLayout = widgetView.findViewById(R.id.unlicensed_layout);
            if (unlicensedLayout == null) {
                break findViews;
            }
            // Reached only when all eleven lookups returned a view.
            actionRow = new ActionRowBinding(widgetLayout, disableButton, enableButton,
                    toggleButton, backgroundView, largeLayout, licensedLayout, widgetLayout, smallLayout,
                    countView, messageView, titleView, unlicensedLayout);
        }
        if (actionRow == null) {
            final String resourceName = widgetView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // rootLayout serves both as the binding's root and as its first view argument.
        binding = new NestedRowBinding(rootLayout, rootLayout, actionRow);

        final Integer value = viewModel.widgetId.getValue();
        // A missing widget ID is treated like an invalid one, which keeps the default 140 by 70
        // size.
        int appWidgetId = (value != null) ? value : AppWidgetManager.INVALID_APPWIDGET_ID;
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            final AppWidgetManager appWidgetManager =
                    AppWidgetManager.getInstance(requireContext());
            final Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // Bundle.getInt returns 0 for an absent key, and the check below then leaves the
            // defaults untouched.
            final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
            final int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            if (minHeight > 0 && minWidth > 0) {
                // Rounds the widget's minimum size to whole cells of 70, at least one cell each way.
                // Examples: minWidth 250 gives 280/70 = 4 cells, which is 280. minHeight 30 gives
                // 60/70 = 0, clamped to 1 cell, which is 70. Only minimums under 40 need the
                // clamp.
                this.previewWidth = (minWidth + 30) / 70;
                this.previewHeight = (minHeight + 30) / 70;
                this.previewWidth = (this.previewWidth < 1) ? 1 : this.previewWidth;
                this.previewHeight = (this.previewHeight < 1) ? 1 : this.previewHeight;
                this.previewWidth *= 70;
                this.previewHeight *= 70;
            }
        }
        // These visibilities are the same for every size, and only the views below depend on the
        // width.
        binding.actionRow.centerContainer.setVisibility(View.VISIBLE);
        binding.actionRow.bottomRow.setVisibility(View.GONE);
        if (previewHeight > 0 && previewWidth > 0) {
            // Adds 30 and divides by 70 in the same way as the rounding step. For example, a width
            // of 70 gives 100 / 70 = 1, which is the small layout, while 140 gives 170 / 70 = 2,
            // which is the wide one.
            final int w = previewWidth + 30;
            boolean isSmallWidget = (w / 70) == 1;
            // A one-cell-wide preview hides the title and the left container and shows the footer
            // instead. Wider previews do the opposite.
            binding.actionRow.titleText.setVisibility((isSmallWidget) ? View.GONE : View.VISIBLE);
            binding.actionRow
                    .leftContainer
                    .setVisibility((isSmallWidget) ? View.GONE : View.VISIBLE);
            binding.actionRow
                    .footerContainer
                    .setVisibility((isSmallWidget) ? View.VISIBLE : View.GONE);
            final LinearLayout.LayoutParams lParams =
                    (LinearLayout.LayoutParams) binding.actionRow.actionContainer.getLayoutParams();
            // The dp sizes are converted to pixels before being applied to the action container.
            lParams.height = AppUtils.dpToPx(BaseApplication.instance, previewHeight);
            lParams.width = AppUtils.dpToPx(BaseApplication.instance, previewWidth);
            binding.actionRow.actionContainer.setLayoutParams(lParams);
        }
        return binding.top;
    }



}
