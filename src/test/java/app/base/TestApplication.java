package app.base;

/**
 The application under test until the application's own concrete class is in the manifest
 */
public class TestApplication extends BaseApplication{
}
