package com.fenvofen.whatsappstatusvideo;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives code without a context of its own the application context.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
