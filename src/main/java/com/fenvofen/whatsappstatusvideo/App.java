/*
 * Keeps the application context and a dependency component in static fields, both set in onCreate.
 * getContext and getComponent return null until the Application has been created. AppComponentImpl
 * is built once from the Firebase, network and subscription modules, with FirebaseModule given
 * this Application.
 */
package com.fenvofen.whatsappstatusvideo;

import android.app.Application;
import android.content.Context;

import app.di.AppComponent;
import app.di.AppComponentImpl;
import modules.FirebaseModule;
import modules.NetworkModule;
import modules.SubscriptionModule;

/**
 * The application: gives code without a context of its own the application context, and builds the dependency
 * graph once.
 */
public class App extends Application {

    private static Context context;

    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        component = AppComponentImpl.builder().setFirebaseModule(new FirebaseModule(this))
                .setNetworkModule(new NetworkModule()).setSubscriptionModule(new SubscriptionModule()).build();
    }

    public static Context getContext() {
        return context;
    }

    public static AppComponent getComponent() {
        return component;
    }
}
