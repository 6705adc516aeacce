/*
 * A FrameLayout that inflates its own layout and fills two text views, one with the running
 * package name and one with the app name plus its version name and code. Both strings are built
 * once in the constructor and are never updated afterwards.
 */
package com.dalrimex.appmanager.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.BaseApplication;
import app.core.resources.ResourceUtils;

public class BottomContainerVersionView extends FrameLayout
{
    // Constructors

    /**
     * Constructor
     *
     * @param context Context object.
     * @param attrs   AttributeSet object.
     */
    public BottomContainerVersionView(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0, 0);

        final String appName = ResourceUtils.getString(context, R.string.app_name);

        // Fills the key_value_parenthesis pattern with the version name first and the version code
        // second, using the shared ResourceUtils locale.
        final String version = String.format(ResourceUtils.locale, ResourceUtils.getString(context, R.string.key_value_parenthesis), BaseApplication.getVersionName(), BaseApplication.getVersionCode());

        // Inflate container view and views
        final View root = LayoutInflater.from(context).inflate(R.layout.view_bottom_container_version, this, false);
        // The inflate call passes false so that the root is added here exactly once, while still
        // getting layout params from this container.
        addView(root);


        final TextView textViewPackage = root.findViewById(R.id.text_view_package);
        // A missing ID fails at construction with the resource's full name, instead of failing
        // later at setText.
        if (textViewPackage == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.text_view_package)));
        final TextView textViewVersion = root.findViewById(R.id.text_view_version);
        if (textViewVersion == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.text_view_version)));

        textViewPackage.setText(context.getPackageName());
        // Nests the version string from above inside the key_value pattern, with the app name as
        // the first argument.
        textViewVersion.setText(String.format(ResourceUtils.locale, ResourceUtils.getString(context, R.string.key_value), appName, version));
    }
}
