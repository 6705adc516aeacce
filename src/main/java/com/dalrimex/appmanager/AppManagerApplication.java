package com.dalrimex.appmanager;

import app.base.BaseApplication;

/**
 The application's process-wide object, named in the manifest
 */
public final class AppManagerApplication
extends BaseApplication{
}
