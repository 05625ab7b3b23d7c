/*
 * Declares the getters through which the rest of the app pulls its shared services, stores and
 * settings out of one dependency graph, so callers ask the component for each object instead of
 * constructing it.
 */
package app.di;

import android.app.Application;

import ads.AdManager;

import analytics.Analytics;

import billing.BillingClient;

import core.Cache;
import core.FileStore;
import core.MediaStore;
import core.NetworkClient;
import core.Preferences;
import core.Repository;
import core.SharedPrefs;
import core.UserSession;

import dagger.Lazy;

import events.EventBus;

import monitor.NetworkMonitor;

public interface AppComponent {

  Application getApplication();

  Preferences getPreferences();

  NetworkMonitor getNetworkMonitor();

  NetworkClient getNetworkClient();

  Cache getCache();

  BillingClient getBillingClient();

  FileStore getFileStore();

  MediaStore getMediaStore();

  Repository getRepository();

  UserSession getUserSession();

  SharedPrefs getSharedPrefs();

  /**
   * Returns a Lazy wrapper rather than the string itself; the caller must call get on it to obtain
   * the value.
   */
  Lazy<String> getApiKey();

  EventBus getEventBus();

  Lazy<String> getSecretKey();

  AdManager getAdManager();

  Analytics getAnalytics();
}
