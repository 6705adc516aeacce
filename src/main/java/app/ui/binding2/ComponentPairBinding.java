/*
 * Pairs two component entry views as final fields, stored as first and second in the order the
 * constructor receives them.
 */
package app.ui.binding2;

import com.dalrimex.appmanager.widgets.ComponentEntryView;

public final class ComponentPairBinding {
    public final ComponentEntryView first;
    public final ComponentEntryView second;

    public ComponentPairBinding(ComponentEntryView first, ComponentEntryView second) {
        this.first = first;
        this.second = second;
    }
}
