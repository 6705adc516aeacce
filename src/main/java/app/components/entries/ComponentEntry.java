/*
 * Base for every list entry built from a PackageItemInfo. The constructor settles a display label,
 * and the key is built lazily from package and class name. Equality and hashing derive from the
 * key, and sorting from the label and key. Icons load on demand and are held through a soft
 * reference, so memory pressure can drop them.
 */
package app.components.entries;

import app.format.Formatter;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dalrimex.appmanager.components.models.ComponentType;

import app.base.activity.AppUtils;
import app.lazy.Lazy;
import app.lazy.Provider;
import java.lang.ref.SoftReference;
import java.text.Collator;
import java.util.regex.Pattern;

public abstract class ComponentEntry<P extends PackageItemInfo>
        implements Comparable<ComponentEntry<?>> {

    // Info
    public final P info;

    // State
    public int enabledState;

    // Label
    public String label;

    // Cached key
    public final Lazy<String> keyCache =
            new Lazy<>(new Provider() {
                @Override
                public Object get() {
                    // The key is the package name followed by the text built from "/" and the
                    // class name. With no class name, the key is just the package name.
                    return ComponentEntry.this.info.packageName
                            + (AppUtils.isNullOrEmpty(ComponentEntry.this.info.name) ? "" :
                            Formatter.newBuilder("/")
                                    .append(ComponentEntry.this.info.name).toString());
                }
            });

    // Icon
    public SoftReference<Drawable> iconCache;

    // Locks
    public final Object iconLock = new Object();

    /**
     * Labels are tried in order: the resource label, then the hard-coded label, then the last
     * dotted segment of the class name (x.y.MainActivity gives MainActivity), and finally the
     * package name.
     */
    public ComponentEntry(P info, PackageManager manager) {
        // Info
        this.info = info;

        // Text label
        if (AppUtils.isNullOrEmpty(label)) {
            // Resource label
            if (info.labelRes != 0) {
                label = info.loadLabel(manager).toString();
            }

            // Hard coded label
            if (AppUtils.isNullOrEmpty(label) && !AppUtils.isNullOrEmpty(info.nonLocalizedLabel)) {
                label = info.nonLocalizedLabel.toString();
            }

            // Generate label from name
            if (AppUtils.isNullOrEmpty(label) && !AppUtils.isNullOrEmpty(info.name)) {
                final String[] split = info.name.split(Pattern.quote("."));
                // A name made only of dots splits to an empty array, so the whole name is used as
                // the label.
                if (split.length > 0) {
                    label = split[split.length - 1];
                } else {
                    label = info.name;
                }
            }

            // Use package name
            if (AppUtils.isNullOrEmpty(label)) {
                label = info.packageName;
            }
        }
    }

    public abstract String getLabel();

    public abstract ComponentType getType();

    public abstract boolean isEnabled();

    @Override
    public boolean equals(final Object o) {
        return (o instanceof ComponentEntry &&
                getKey().equals(((ComponentEntry<?>) o).getKey()));
    }

    @Override
    public int compareTo(ComponentEntry<?> entry) {
        // Labels are compared with the locale Collator. Only when labels match exactly does the
        // key decide, so two entries both labelled "Settings" still get a fixed order.
        if (label.equals(entry.label)) {
            return Collator.getInstance().compare(getKey(), entry.getKey());
        }
        return Collator.getInstance().compare(label, entry.label);
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    public String getKey() {
        return keyCache.get();
    }

    public Drawable getIcon(final PackageManager manager) {
        synchronized (iconLock) {
            // The icon is loaded when none is cached or the soft reference has been cleared. A
            // zero icon resource loads nothing, so null is returned.
            if (info.icon != 0 && (iconCache == null || iconCache.get() == null)) {
                iconCache = new SoftReference<>(info.loadIcon(manager));
            }

            return iconCache != null ? iconCache.get() : null;
        }
    }

    @Override
    public String toString() {
        return label;
    }

}
