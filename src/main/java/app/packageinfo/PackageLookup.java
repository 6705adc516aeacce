package app.packageinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import app.base.activity.AppUtils;

public class PackageLookup{

    public static final Object lock = new Object();

    @Nullable
    public static volatile PackageInfo cachedInfo;

    /**
     Retrieves the {@link PackageVersion} for the package with the given
     {@code packageName}. A {@code null} value is returned if an exception
     is thrown while retrieving the {@link PackageInfo} for the package.
     */
    public static PackageVersion getPackageVersion(final Context context, final String packageName){
        AppUtils.checkNotNull("packageName", packageName);
        PackageVersion result;
        try{
            // Only versionCode and versionName are read from the result. GET_ACTIVITIES asks for
            // the activity list as well.
            result = new PackageVersion(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES));
        }
        catch(PackageManager.NameNotFoundException | RuntimeException ignored){
            result = null;
        }
        return result;
    }
}
