package hu.jalmetra.fiziomonitor;

import android.app.Application;
import android.provider.Settings;

/**
 * The application object, reachable statically from code that has no context of its own.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * The device's id as the push registration sends it.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
