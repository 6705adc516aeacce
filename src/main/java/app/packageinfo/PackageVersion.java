/*
 * Copies a package's version code and name from a PackageInfo at construction; toString joins
 * them, so name 1.2 with code 5 gives "1.2 (5)".
 */
package app.packageinfo;

import android.content.pm.PackageInfo;

import androidx.annotation.NonNull;

/**
 Version information about a specific package
 */
public class PackageVersion{

    public final int versionCode;

    public final String versionName;

    public PackageVersion(final PackageInfo packageInfo){
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
    }

    @NonNull
    @Override
    public String toString(){
        return versionName + " (" + versionCode + ")";
    }
}
