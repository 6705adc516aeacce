package com.dalrimex.appmanager.ui.application.filter.models;

import java.util.Locale;

import app.components.entries.ApplicationEntry;

/**
 The filter of the application list; {@link #DEFAULT} lets every application through
 */
public final class ApplicationFilter{

    public static final ApplicationFilter DEFAULT = new ApplicationFilter();

    /**
     Part of the label or package name, in any case; {@code null} matches every name
     */
    public String nameFilter;

    public void setNameFilter(final String nameFilter){
        this.nameFilter = nameFilter;
    }

    public boolean isMatch(final ApplicationEntry entry){
        if(nameFilter == null){
            return true;
        }
        final String name = nameFilter.toLowerCase(Locale.ROOT);
        return entry.getLabel().toLowerCase(Locale.ROOT).contains(name) || entry.info.packageName.toLowerCase(Locale.ROOT).contains(name);
    }
}
