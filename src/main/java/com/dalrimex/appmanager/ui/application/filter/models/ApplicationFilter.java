/*
 * Holds the six parts of the application list's filter and tests an ApplicationEntry against them:
 * an entry passes only when every part passes. It is Serializable so it can travel in fragment
 * arguments and saved state. The copy constructor gives a separate holder with the same values,
 * and equals and hashCode compare all six fields.
 */
package com.dalrimex.appmanager.ui.application.filter.models;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;

/**
 The filter of the application list; {@link #DEFAULT} lets every application through
 */
public final class ApplicationFilter implements Serializable{

    /**
     * One shared, mutable instance: a setter called on it is seen by every user of the constant.
     */
    public static final ApplicationFilter DEFAULT = new ApplicationFilter();

    /**
     Part of the label or the package name; null or empty matches any
     */
    @Nullable
    public String nameFilter;

    /**
     Only applications that start at boot
     */
    public boolean autoStartFilter;

    /**
     Only favourites
     */
    public boolean favoriteFilter;

    public ApplicationIcon iconFilter = ApplicationIcon.All;

    public ApplicationState stateFilter = ApplicationState.All;

    public ApplicationType typeFilter = ApplicationType.All;

    public ApplicationFilter(){
    }

    /**
     * Copies each field; strings and enum constants are immutable, so the copy shares nothing that
     * can change.
     */
    public ApplicationFilter(final ApplicationFilter filter){
        nameFilter = filter.nameFilter;
        autoStartFilter = filter.autoStartFilter;
        favoriteFilter = filter.favoriteFilter;
        iconFilter = filter.iconFilter;
        stateFilter = filter.stateFilter;
        typeFilter = filter.typeFilter;
    }

    public boolean getAutoStartFilter(){
        return autoStartFilter;
    }

    public boolean getFavoriteFilter(){
        return favoriteFilter;
    }

    public ApplicationIcon getIconFilter(){
        return iconFilter;
    }

    @Nullable
    public String getNameFilter(){
        return nameFilter;
    }

    public ApplicationState getStateFilter(){
        return stateFilter;
    }

    public ApplicationType getTypeFilter(){
        return typeFilter;
    }

    public void setAutoStartFilter(final boolean autoStartFilter){
        this.autoStartFilter = autoStartFilter;
    }

    public void setFavoriteFilter(final boolean favoriteFilter){
        this.favoriteFilter = favoriteFilter;
    }

    public void setIconFilter(final ApplicationIcon iconFilter){
        this.iconFilter = iconFilter;
    }

    public void setNameFilter(@Nullable final String nameFilter){
        this.nameFilter = nameFilter;
    }

    public void setStateFilter(final ApplicationState stateFilter){
        this.stateFilter = stateFilter;
    }

    public void setTypeFilter(final ApplicationType typeFilter){
        this.typeFilter = typeFilter;
    }

    /**
     Whether this filter lets every application through, as {@link #DEFAULT} does
     */
    public boolean isDefault(){
        // Unlike equals against DEFAULT, this test can count an empty, non-null name as default.
        return AppUtils.isNullOrEmpty(nameFilter) && !autoStartFilter && !favoriteFilter
                && iconFilter == ApplicationIcon.All && stateFilter == ApplicationState.All && typeFilter == ApplicationType.All;
    }

    /**
     Whether the application passes every part of this filter
     */
    public boolean isMatch(final ApplicationEntry entry){
        // The name is trimmed and lowercased once per call. For example, " cal " becomes "cal" and
        // matches a label "Calendar". A null or blank name matches every entry.
        final String name = nameFilter == null ? "" : nameFilter.trim().toLowerCase();
        // The label and the package key are both searched, and String.valueOf turns a null label
        // into the text "null". Each boolean part passes while it is off, and the three enum parts
        // decide for themselves.
        return (name.isEmpty() || String.valueOf(entry.getLabel()).toLowerCase().contains(name) || entry.getKey().toLowerCase().contains(name))
                && (!autoStartFilter || entry.hasBootReceivers)
                && (!favoriteFilter || entry.isFavorite)
                && iconFilter.isMatch(entry)
                && stateFilter.isMatch(entry)
                && typeFilter.isMatch(entry);
    }

    @Override
    public boolean equals(final Object o){
        if(this == o){
            return true;
        }
        if(!(o instanceof ApplicationFilter)){
            return false;
        }
        final ApplicationFilter that = (ApplicationFilter)o;
        // Enum parts are compared by identity, and the name with Objects.equals, so two null names
        // are equal.
        return autoStartFilter == that.autoStartFilter && favoriteFilter == that.favoriteFilter
                && Objects.equals(nameFilter, that.nameFilter) && iconFilter == that.iconFilter
                && stateFilter == that.stateFilter && typeFilter == that.typeFilter;
    }

    @Override
    public int hashCode(){
        // Uses the same six fields as equals, so equal filters get equal hashes.
        return Objects.hash(nameFilter, autoStartFilter, favoriteFilter, iconFilter, stateFilter, typeFilter);
    }

    @Override
    public String toString(){
        return "ApplicationFilter{name=" + nameFilter + ", autoStart=" + autoStartFilter + ", favorite=" + favoriteFilter
                + ", icon=" + iconFilter + ", state=" + stateFilter + ", type=" + typeFilter + "}";
    }
}
