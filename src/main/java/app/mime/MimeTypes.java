package app.mime;

import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import app.base.activity.AppUtils;

import java.util.HashMap;
import java.util.Locale;

public class MimeTypes{

    /**
     MIME type to file extension mappings
     */
    public static final HashMap<String, String> mimeToExtension = new HashMap<>();

    /**
     File extension to MIME type mappings
     */
    public static final HashMap<String, String> extensionToMime = new HashMap<>();

    /**
     * Returned for a null or empty extension, and for one that neither the own mapping nor
     * MimeTypeMap knows.
     */
    public static String defaultMimeType = "application/octet-stream";

    /**
     * Takes the extension without its leading dot. "JSON" gives "application/json", ".json" misses
     * the own mapping, and null or "" gives defaultMimeType.
     */
    public static String getMimeType(final String extension){
        final String result;

        if(AppUtils.isNullOrEmpty(extension)){
            result = defaultMimeType;
        }
        else{
            // Locale.US keeps lowercasing independent of the device locale, so "JSON" always
            // becomes "json".
            final String fixedExtension = extension.toLowerCase(Locale.US);
            final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

            // Our own extension -> MIME mapping wins; the MimeTypeMap
            // is the fallback for extensions we have no mapping for
            final String fallbackMimeType = mimeTypeMap.getMimeTypeFromExtension(fixedExtension);
            @Nullable
            final String mimeType = AppUtils.getOrDefault(extensionToMime, fixedExtension, fallbackMimeType);
            // Also covers a null result from MimeTypeMap when there is no own mapping.
            result = AppUtils.isNullOrEmpty(mimeType) ? defaultMimeType : mimeType;
        }

        return result;
    }

    // SUPPORTED MIME TYPES

    static{
        // Extensions must be lowercase here, because getMimeType lowercases before it looks them
        // up.
        addExtensionMimePair("json", "application/json");
    }

    /**
     @param extension The supported file type extension. Do NOT supply the leading '.' character
     @param mimeType The MIME type for the given file type
     */
    private static void addExtensionMimePair(@SuppressWarnings("SameParameterValue") final String extension,
                                             final String mimeType){
        AppUtils.checkNotNull("extension", extension);
        AppUtils.checkNotNull("mimeType", mimeType);

        // The first pair added wins in each direction. A later pair never overwrites an existing
        // MIME type or extension.
        if(!mimeToExtension.containsKey(mimeType)){
            mimeToExtension.put(mimeType, extension);
        }

        if(!extensionToMime.containsKey(extension)){
            extensionToMime.put(extension, mimeType);
        }
    }
}
