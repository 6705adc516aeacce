/*
 * Collects package names in a hash set, so each name appears once. Application entries and history
 * items are reduced to their package name and handed to the inherited String add.
 */
package com.dalrimex.appmanager.collections;

import java.util.Collection;
import java.util.HashSet;

import app.components.entries.ApplicationEntry;
import app.operation.history.AppListItem;

/**
 Set of package names, filled from names, application entries or favourites
 */
public class PackageSet
extends HashSet<String>{

    public PackageSet(){
    }

    public PackageSet(final ApplicationEntry[] applications){
        for(final ApplicationEntry application : applications){
            add(application);
        }
    }

    public PackageSet(final Collection<ApplicationEntry> applications){
        for(final ApplicationEntry application : applications){
            add(application);
        }
    }

    /**
     * Returns false when the package name is already present, so a duplicate entry adds nothing.
     */
    public boolean add(final ApplicationEntry application){
        return add(application.info.packageName);
    }

    public boolean add(final AppListItem item){
        return add(item.packageName);
    }
}
