package com.dalrimex.appmanager.ui.application.filter.models;

/**
 The filter of the application list; {@link #DEFAULT} lets every application through
 */
public final class ApplicationFilter{

    public static final ApplicationFilter DEFAULT = new ApplicationFilter();
}
