package app.ui.about.pages;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.card.MaterialCardView;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.base.activity.BaseFragment;
import app.ui.binding2.CardInfoBinding;
import app.ui.binding2.LabelBinding;
import app.ui.list.ItemListAdapter;
import app.format.Formatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * Displays the licensing details of the libraries in use
 */
public final class LicenseDetailsFragment extends BaseFragment {

    /**
     * License entries for attribution licensing
     */
    public static final ArrayList<LicenseEntry> entries = new ArrayList<>();

    /**
     * The current year, used in the copyright lines of the entries
     */
    public static final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Setup the entries to be displayed
     */
    static {

        // The list is static, so every fragment instance passes this same list to its adapter, and
        // rows appear in the order added here.
        entries.add(new ApacheLicenseEntry("Android Device Names", "Sam Porter",
                "https://sam-porter.example/AndroidDeviceNames"));

        // A null project URL makes bind show the name as plain text instead of a link.
        entries.add(new ApacheLicenseEntry("Android Open Source Project", "Google Inc", null));

        entries.add(new ApacheLicenseEntry("AutoService", "Google Inc",
                "https://github.com/google/auto"));

        entries.add(new ApacheLicenseEntry("Butter Knife", "Chris Doyle",
                "http://chris-doyle.example/butterknife/"));

        entries.add(new ApacheLicenseEntry("ColorPickerView", "Lee Morgan",
                "https://lee-morgan.example/color-picker-view"));

        entries.add(new ApacheLicenseEntry("FlexboxLayout", "Google Inc",
                "https://github.com/google/flexbox-layout"));

        entries.add(new ApacheLicenseEntry("Moshi", "Square, Inc",
                "https://github.com/square/moshi"));

        entries.add(new ApacheLicenseEntry("SmoothProgressBar", "Robin Hale",
                "https://robin-hale.example/SmoothProgressBar"));
    }

    @Override
    public String getLogTag() {
        return "LicenseDetailsFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with attachToRoot false leaves attaching the view to the fragment machinery.
        // The layout's root must be the RecyclerView itself, because it is cast directly.
        View rootView = inflater.inflate(R.layout.fragment_license_details, container, false);
        Objects.requireNonNull(rootView, "rootView");

        RecyclerView recyclerView = (RecyclerView) rootView;
        LicenseAdapter adapter = new LicenseAdapter(entries);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.instance));

        return rootView;
    }

    /**
     * License specific {@link ItemListAdapter} tailored to this fragment; position 0 is the header
     */
    public static class LicenseAdapter extends ItemListAdapter {

        public LicenseAdapter(ArrayList<LicenseEntry> entries) {
            setItems(entries);
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header; with the eight static entries the list shows nine rows.
            return super.getItemCount() + 1;
        }

        @Override
        public long getKey(Object item) {
            return -1L;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 is type 0, the header, and every other row is type 1, a license card, matching
            // the cases in onCreateViewHolder.
            return position == 0 ? 0 : 1;
        }

        @Override
        public Object getItem(int position) {
            // Adapter position p maps to entry p - 1, so position 1 gives entry 0 and position 8
            // gives entry 7. The header at position 0 and any position past the end give null.
            int realPosition = position - 1;
            if (realPosition >= 0 && realPosition < super.getItemCount()) {
                return super.getItem(realPosition);
            }
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // missingId records which lookup is in progress, so the exception below names the
            // first view that is missing.
            int missingId = R.id.text_view_copyright;
            switch (viewType) {
                case 0: {
                    // The header layout's root must be a LinearLayout that contains
                    // text_view_copyright. If that view is absent, the exception names its
                    // resource.
                    View view = layoutInflater.inflate(R.layout.list_item_license_details_header, parent, false);
                    TextView copyrightView = view.findViewById(R.id.text_view_copyright);
                    if (copyrightView == null) {
                        throw new NullPointerException("Missing required view with ID: "
                                .concat(view.getResources().getResourceName(R.id.text_view_copyright)));
                    }
                    return new HeaderViewHolder(this, new LabelBinding((LinearLayout) view, copyrightView));
                }
                case 1: {
                    // The card layout's root must be a MaterialCardView. Each step sets missingId
                    // before the next lookup, so if text_view_line2 is absent the thrown message
                    // names text_view_line2.
                    View view = layoutInflater.inflate(R.layout.list_item_license_details, parent, false);
                    TextView copyrightView = view.findViewById(R.id.text_view_copyright);
                    if (copyrightView != null) {
                        missingId = R.id.text_view_line1;
                        TextView line1View = view.findViewById(R.id.text_view_line1);
                        if (line1View != null) {
                            missingId = R.id.text_view_line2;
                            TextView line2View = view.findViewById(R.id.text_view_line2);
                            if (line2View != null) {
                                missingId = R.id.text_view_line3;
                                TextView line3View = view.findViewById(R.id.text_view_line3);
                                if (line3View != null) {
                                    missingId = R.id.text_view_title;
                                    TextView titleView = view.findViewById(R.id.text_view_title);
                                    if (titleView != null) {
                                        return new LicenseViewHolder(this, new CardInfoBinding((MaterialCardView) view,
                                                copyrightView, line1View, line2View, line3View, titleView));
                                    }
                                }
                            }
                        }
                    }
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(view.getResources().getResourceName(missingId)));
                }
                default:
                    // getItemViewType only yields 0 or 1, so any other type is rejected here.
                    throw new IllegalArgumentException(Formatter.concat("Invalid 'viewType' - ", viewType));
            }
        }

        public static class LicenseViewHolder extends ItemViewHolder {

            public final CardInfoBinding binding;

            public LicenseViewHolder(LicenseAdapter adapter, CardInfoBinding binding) {
                super(adapter, binding.card, false);
                this.binding = binding;
            }

            @Override
            public void prepareState() {
                // Clears every field and hides label2, value and detail, so a recycled holder
                // shows nothing from its previous entry. bind makes those views visible again only
                // when the new entry has text for them.
                this.binding.label1.setText(null);
                this.binding.label2.setText(null);
                this.binding.label2.setVisibility(View.GONE);
                this.binding.value.setText(null);
                this.binding.value.setVisibility(View.GONE);
                this.binding.detail.setText(null);
                this.binding.detail.setVisibility(View.GONE);
                this.binding.footer.setText(null);
            }

            @Override
            public void bind(Object item, int position) {

                LicenseEntry entry = (LicenseEntry) item;

                this.binding.label1.setText(AppUtils.formatString(getContext(),
                        R.string.copyright, currentYear, entry.author));

                String name;
                // With a project URL, the name is wrapped in an HTML anchor around the trimmed URL
                // and parsed into styled text. Without one, the plain name is shown.
                if (!AppUtils.isNullOrEmpty(entry.projectUrl)) {
                    CharSequence html;
                    name = Formatter.appendToString(
                            Formatter.newBuilder("<a href=\"").append(entry.projectUrl.trim()).append("\">"),
                            entry.name, "</a>");

                    // From API 24 (N), fromHtml takes a mode flag; older versions only offer the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        html = Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT);
                    } else {
                        //noinspection deprecation
                        html = Html.fromHtml(name);
                    }
                    this.binding.footer.setText(html);
                } else {
                    this.binding.footer.setText(entry.name);
                }

                // Each optional field is shown only when it is non-empty. Because prepareState
                // starts it hidden, an empty field stays GONE.
                if (!AppUtils.isNullOrEmpty(entry.notice)) {
                    this.binding.label2.setText(entry.notice);
                    this.binding.label2.setVisibility(View.VISIBLE);
                }

                if (!AppUtils.isNullOrEmpty(entry.licenseUrl)) {
                    this.binding.value.setText(entry.licenseUrl);
                    this.binding.value.setVisibility(View.VISIBLE);
                }

                if (!AppUtils.isNullOrEmpty(entry.terms)) {
                    this.binding.detail.setText(entry.terms);
                    this.binding.detail.setVisibility(View.VISIBLE);
                }
            }
        }

        public static class HeaderViewHolder extends ItemViewHolder {

            public HeaderViewHolder(LicenseAdapter adapter, LabelBinding binding) {
                super(adapter, binding.container, false);

                // The header text is set once, when the holder is created, using the year at that
                // moment. This is why bind and prepareState have nothing to do.
                binding.label.setText(AppUtils.formatString(getContext(), R.string.copyright,
                        Calendar.getInstance().get(Calendar.YEAR), "Example Apps"));
            }

            @Override
            public void bind(Object item, int position) {

            }

            @Override
            public void prepareState() {

            }
        }
    }

    /**
     * Parent container for different licenses
     */
    public static class LicenseEntry {

        /**
         * URL to the license for this project
         */
        public String licenseUrl;

        /**
         * URL to the project
         */
        public String projectUrl;

        /**
         * The project name
         */
        public String name;

        /**
         * The project authors
         */
        public String author;

        /**
         * The notice or summary related to the license
         */
        public String notice;

        /**
         * The conditions of the license related to this project
         */
        public String terms;
    }

    /**
     * Apache License Version 2.0
     */
    public static class ApacheLicenseEntry extends LicenseEntry {

        /**
         * Every Apache entry shares the same notice, license URL and terms. Only name, author and
         * project URL come from the caller, and url may be null.
         */
        public ApacheLicenseEntry(String name, String author, String url) {

            this.notice = "Licensed under the Apache License, Version 2.0 (the \"License\");" +
                    " you may not use this file except in compliance with the License." +
                    " You may obtain a copy of the License at:";

            this.licenseUrl = "http://www.apache.org/licenses/LICENSE-2.0";
            this.terms = "Unless required by applicable law or agreed to in writing, software" +
                    " distributed under the License is distributed on an \"AS IS\" BASIS," +
                    " WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied." +
                    " See the License for the specific language governing permissions and" +
                    " limitations under the License.";
            this.projectUrl = url;
            this.author = author;
            this.name = name;
        }
    }
}
