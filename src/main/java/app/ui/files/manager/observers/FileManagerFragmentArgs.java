/*
 * Wraps the fragment's argument bundle in a map holding at most one file_path string, and gives
 * the arguments value semantics. fromBundle fills the map, getFilePath reads it back, and equals,
 * hashCode and toString all go through getFilePath.
 */
package app.ui.files.manager.observers;

import android.os.Bundle;

import java.util.HashMap;

/**
 * The Safe Args class for the directory fragment.
 */
public class FileManagerFragmentArgs
{
    /** The arguments. */
    public final HashMap arguments = new HashMap();

    /**
     * @param bundle    the fragment's arguments, if any.
     * @return  the arguments, holding the path when the bundle does.
     */
    public static FileManagerFragmentArgs fromBundle(final Bundle bundle)
    {
        final FileManagerFragmentArgs args = new FileManagerFragmentArgs();
        // A null bundle, or one without file_path, leaves the map empty, so getFilePath later
        // returns null.
        if (bundle != null && bundle.containsKey("file_path"))
        {
            args.arguments.put("file_path", bundle.getString("file_path"));
        }
        return args;
    }

    /**
     * @return  file path.
     */
    public String getFilePath()
    {
        return (String) arguments.get("file_path");
    }

    @Override
    public boolean equals(final Object object)
    {
        if (this == object)
        {
            return true;
        }
        if (object == null || FileManagerFragmentArgs.class != object.getClass())
        {
            return false;
        }

        final FileManagerFragmentArgs that = (FileManagerFragmentArgs) object;

        // An absent key and a key stored with a null value count as unequal here, even though both
        // give a null path and the same hash code.
        if (arguments.containsKey("file_path") != that.arguments.containsKey("file_path"))
        {
            return false;
        }
        if (getFilePath() != null ? !getFilePath().equals(that.getFilePath()) : that.getFilePath() != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 1;
        // Only the path feeds the hash, for example with no path the result is 31 * 1 + 0 = 31.
        result = 31 * result + (getFilePath() != null ? getFilePath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "FileManagerFragmentArgs{" +
                "filePath=" + getFilePath() +
                "}";
    }
}
