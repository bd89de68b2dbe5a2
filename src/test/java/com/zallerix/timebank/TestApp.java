package com.zallerix.timebank;

/**
 * MyApp as the tests run it: a device always sets nativeLibraryDir, which Fresco needs; Robolectric leaves it null.
 */
public class TestApp extends MyApp {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
