/*
 * Only two outcomes exist: an entry was reloaded, or it was dropped.
 */
package com.dalrimex.appmanager.components.models;

/**
 What happened to a package that listeners of the application watcher are told of
 */
public enum PackageChange{
    Changed,
    Removed
}
