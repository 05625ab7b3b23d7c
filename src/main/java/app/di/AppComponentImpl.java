/*
 * Builds and holds the app's dependency graph. The Builder gathers module instances, requires
 * three of them and default-constructs the rest, then the private constructor keeps two modules
 * and wires every provider in initialize. Each provider except the event bus one is wrapped in
 * DoubleCheck, so its first get creates the object and every later get returns that same instance
 * for the life of this component. The getters read from these providers, except the network
 * monitor and event bus getters, which call their factories directly on every call.
 */
package app.di;

import android.app.Application;

import ads.AdManager;

import analytics.Analytics;

import billing.BillingClient;

import core.Cache;
import core.FileStore;
import core.Interceptor;
import core.MediaStore;
import core.MediaStoreFactory_Factory;
import core.NetworkClient;
import core.NetworkClient_Factory;
import core.Preferences;
import core.Repository;
import core.RepositoryFactory_Factory;
import core.SharedPrefs;
import core.SharedPrefsFactory_Factory;
import core.UserSession;
import core.UserSessionFactory_Factory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import events.EventBus;

import javax.inject.Provider;

import modules.AdsModule;
import modules.AppModule;
import modules.CacheModule;
import modules.FirebaseModule;
import modules.NetworkModule;
import modules.ProvidesAdManagerModule_ArgsFactory;
import modules.ProvidesApplicationModule_ArgsFactory;
import modules.ProvidesBaseUrlModule_ArgsFactory;
import modules.ProvidesBillingClientModule_ArgsFactory;
import modules.ProvidesBillingModule;
import modules.ProvidesCacheModule_ArgsFactory;
import modules.ProvidesCookieModule_ArgsFactory;
import modules.ProvidesDatabaseModule_ArgsFactory;
import modules.ProvidesEventModule_EventFactory;
import modules.ProvidesFileStoreModule_ArgsFactory;
import modules.ProvidesFirebaseModule_ArgsFactory;
import modules.ProvidesHeadersModule;
import modules.ProvidesInterceptorModule_ArgsFactory;
import modules.ProvidesMediaModule_ArgsFactory;
import modules.ProvidesNetworkStateModule_ArgsFactory;
import modules.ProvidesPreferencesModule_ArgsFactory;
import modules.ProvidesSecretModule_ArgsFactory;
import modules.ProvidesSessionModule_ArgsFactory;
import modules.ProvidesSharedPrefsModule;
import modules.ProvidesStorageModule_ArgsFactory;
import modules.ProvidesTokenModule_ArgsFactory;
import modules.ProvidesTokenModule_KeyFactory;
import modules.SubscriptionModule;
import modules.ViewModule;

import monitor.InAppModule_ArgsFactory;
import monitor.InAppStore;
import monitor.NetworkMonitor;

import storage.Storage;

public final class AppComponentImpl implements AppComponent {
  /**
   * Kept as a field, unlike most modules, because getNetworkMonitor reads it after construction.
   */
  private final ViewModule viewModule;

  /**
   * Kept because getEventBus passes it to the event factory on every call.
   */
  private final CacheModule cacheModule;

  /**
   * Provider fields are assigned once in initialize during construction and not changed
   * afterwards, so every getter sees a wired provider.
   */
  private Provider<Application> applicationProvider;

  private Provider<NetworkClient> networkClientProvider;

  private Provider<String> baseUrlProvider;

  private Provider<AdManager> adManagerProvider;

  private Provider<Storage> sessionStoreProvider;

  private Provider<Storage> storageProvider;

  private Provider<Storage> databaseProvider;

  private Provider<Repository> repositoryProvider;

  private Provider<Lazy<String>> tokenProvider;

  private Provider<Lazy<String>> secretProvider;

  private Provider<Preferences> preferencesProvider;

  private Provider<Analytics> analyticsProvider;

  private Provider<Cache> cacheProvider;

  private Provider<Lazy<String>> keyProvider;

  private Provider<BillingClient> billingClientProvider;

  private Provider<Interceptor> headersProvider;

  private Provider<EventBus> eventBusProvider;

  private Provider<UserSession> userSessionProvider;

  private Provider<Interceptor> interceptorProvider;

  private Provider<MediaStore> mediaStoreProvider;

  private Provider<InAppStore> inAppProvider;

  private Provider<Interceptor> cookieInterceptorProvider;

  private Provider<SharedPrefs> sharedPrefsProvider;

  private Provider<FileStore> fileStoreProvider;

  /**
   * Private so instances come only from Builder.build, which ensures every module argument is
   * non-null.
   */
  private AppComponentImpl(AppModule appModule, ProvidesSharedPrefsModule sharedPrefsModule,
      FirebaseModule firebaseModule, ProvidesBillingModule billingModule, NetworkModule networkModule,
      AdsModule adsModule, ProvidesHeadersModule headersModule, CacheModule cacheModule,
      ViewModule viewModule, SubscriptionModule subscriptionModule) {
    this.cacheModule = cacheModule;
    this.viewModule = viewModule;
    // Runs exactly once, before the constructor returns, so no caller can reach a getter while a
    // provider field is still null.
    initialize(appModule, sharedPrefsModule, firebaseModule, billingModule, networkModule, adsModule,
        headersModule, cacheModule, viewModule, subscriptionModule);

  }

  /**
   * The only way to obtain an instance, since the constructor is private.
   */
  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModule, final ProvidesSharedPrefsModule sharedPrefsModule,
      final FirebaseModule firebaseModule, final ProvidesBillingModule billingModule,
      final NetworkModule networkModule, final AdsModule adsModule,
      final ProvidesHeadersModule headersModule, final CacheModule cacheModule,
      final ViewModule viewModule, final SubscriptionModule subscriptionModule) {
    // Assigned first because several providers below take it as an input; DoubleCheck makes every
    // consumer share one Application instance.
    this.applicationProvider = DoubleCheck.provider(ProvidesApplicationModule_ArgsFactory.create(firebaseModule));
    // The factory receives the applicationProvider field itself, so moving this line above the
    // previous one would hand it a null provider; the same ordering rule applies to every line
    // below that takes another provider.
    this.networkClientProvider = DoubleCheck.provider(NetworkClient_Factory.create(applicationProvider));
    this.baseUrlProvider = DoubleCheck.provider(ProvidesBaseUrlModule_ArgsFactory.create(appModule));
    // Depends on the base URL provider assigned on the line before.
    this.adManagerProvider = DoubleCheck.provider(ProvidesAdManagerModule_ArgsFactory.create(appModule, baseUrlProvider));
    this.sessionStoreProvider = DoubleCheck.provider(ProvidesSessionModule_ArgsFactory.create(sharedPrefsModule));
    this.storageProvider = DoubleCheck.provider(ProvidesStorageModule_ArgsFactory.create(sharedPrefsModule));
    this.databaseProvider = DoubleCheck.provider(ProvidesDatabaseModule_ArgsFactory.create(sharedPrefsModule));
    // Combines the three storage providers assigned just above, all built from the shared-prefs
    // module; they must stay above this line.
    this.repositoryProvider = DoubleCheck.provider(RepositoryFactory_Factory.create(sessionStoreProvider, storageProvider, databaseProvider));
    this.keyProvider = DoubleCheck.provider(ProvidesTokenModule_KeyFactory.create(billingModule, applicationProvider));
    this.secretProvider = DoubleCheck.provider(ProvidesSecretModule_ArgsFactory.create(networkModule));
    this.preferencesProvider = DoubleCheck.provider(ProvidesPreferencesModule_ArgsFactory.create(networkModule));
    this.analyticsProvider = DoubleCheck.provider(ProvidesFirebaseModule_ArgsFactory.create(subscriptionModule));
    // Analytics feeds the cache here, and the cache feeds the token provider on the next line, so
    // these three lines must keep this order.
    this.cacheProvider = DoubleCheck.provider(ProvidesCacheModule_ArgsFactory.create(adsModule, analyticsProvider));
    this.tokenProvider = DoubleCheck.provider(ProvidesTokenModule_ArgsFactory.create(adsModule, cacheProvider));
    this.billingClientProvider = DoubleCheck.provider(ProvidesBillingClientModule_ArgsFactory.create(subscriptionModule));
    this.headersProvider = DoubleCheck.provider(ProvidesInterceptorModule_ArgsFactory.create(headersModule, applicationProvider));
    // Not scoped: a new instance is created on every request
    this.eventBusProvider = ProvidesEventModule_EventFactory.create(cacheModule);
    // The session is cached by DoubleCheck even though one of its inputs, eventBusProvider, is
    // not.
    this.userSessionProvider = DoubleCheck.provider(UserSessionFactory_Factory.create(headersProvider, applicationProvider, eventBusProvider));
    this.interceptorProvider = DoubleCheck.provider(ProvidesMediaModule_ArgsFactory.create(headersModule, applicationProvider));
    // Built from interceptorProvider, which comes from the media factory on the line before, not
    // from headersProvider.
    this.mediaStoreProvider = DoubleCheck.provider(MediaStoreFactory_Factory.create(interceptorProvider));
    this.inAppProvider = DoubleCheck.provider(InAppModule_ArgsFactory.create());
    this.cookieInterceptorProvider = DoubleCheck.provider(ProvidesCookieModule_ArgsFactory.create(headersModule, applicationProvider));
    // Takes the cookie interceptor assigned on the line before together with the unscoped event
    // bus provider.
    this.sharedPrefsProvider = DoubleCheck.provider(SharedPrefsFactory_Factory.create(cookieInterceptorProvider, eventBusProvider));
    this.fileStoreProvider = DoubleCheck.provider(ProvidesFileStoreModule_ArgsFactory.create(firebaseModule));
  }

  @Override
  public Application getApplication() {
    // Same Application on every call, created on the first call by the DoubleCheck wrapper.
    return applicationProvider.get();
  }

  @Override
  public Preferences getPreferences() {
    return preferencesProvider.get();
  }

  @Override
  public NetworkMonitor getNetworkMonitor() {
    // Not cached by this component: the factory is called again with the stored viewModule on
    // every call.
    return ProvidesNetworkStateModule_ArgsFactory.create(viewModule);
  }

  @Override
  public NetworkClient getNetworkClient() {
    return networkClientProvider.get();
  }

  @Override
  public Cache getCache() {
    return cacheProvider.get();
  }

  @Override
  public BillingClient getBillingClient() {
    return billingClientProvider.get();
  }

  @Override
  public FileStore getFileStore() {
    return fileStoreProvider.get();
  }

  @Override
  public MediaStore getMediaStore() {
    return mediaStoreProvider.get();
  }

  @Override
  public Repository getRepository() {
    // Repeated calls return one object; for example two calls to getRepository yield the same
    // Repository.
    return repositoryProvider.get();
  }

  @Override
  public UserSession getUserSession() {
    return userSessionProvider.get();
  }

  @Override
  public SharedPrefs getSharedPrefs() {
    return sharedPrefsProvider.get();
  }

  @Override
  public Lazy<String> getApiKey() {
    // Served from keyProvider, built from the billing module and the application; the wrapper is
    // cached, so all callers share one Lazy.
    return keyProvider.get();
  }

  @Override
  public EventBus getEventBus() {
    // Bypasses eventBusProvider and calls the module method directly, so nothing is cached here
    // and each call gets whatever providesEventBus returns for cacheModule.
    return ProvidesEventModule_EventFactory.providesEventBus(cacheModule);
  }

  @Override
  public Lazy<String> getSecretKey() {
    // Comes from the network module, which build requires, so this provider is never built from a
    // missing module.
    return secretProvider.get();
  }

  @Override
  public AdManager getAdManager() {
    return adManagerProvider.get();
  }

  @Override
  public Analytics getAnalytics() {
    return analyticsProvider.get();
  }

  /**
   * Collects module instances before construction; each setter rejects null at once, and build
   * fills in or checks the rest.
   */
  public static final class Builder {
    private AppModule appModule;

    private ProvidesSharedPrefsModule sharedPrefsModule;

    private FirebaseModule firebaseModule;

    private ProvidesBillingModule billingModule;

    private NetworkModule networkModule;

    private AdsModule adsModule;

    private ProvidesHeadersModule headersModule;

    private CacheModule cacheModule;

    private ViewModule viewModule;

    private SubscriptionModule subscriptionModule;

    private Builder() {
    }

    public Builder setAdsModule(AdsModule adsModule) {
      // A null argument fails here with a NullPointerException from checkNotNull instead of later
      // inside build.
      this.adsModule = Preconditions.checkNotNull(adsModule);
      return this;
    }

    public Builder setSubscriptionModule(SubscriptionModule subscriptionModule) {
      this.subscriptionModule = Preconditions.checkNotNull(subscriptionModule);
      return this;
    }

    public Builder setFirebaseModule(FirebaseModule firebaseModule) {
      this.firebaseModule = Preconditions.checkNotNull(firebaseModule);
      return this;
    }

    /**
     * Modules with a no-argument default are created when unset; the firebase, network and
     * subscription modules have no default, and build throws IllegalStateException naming the
     * first one still unset.
     */
    public AppComponent build() {
      // This module has no setter in the Builder, so the check always passes and a fresh default
      // is made; the same holds for the shared-prefs, billing, headers, cache and view modules.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (sharedPrefsModule == null) {
        this.sharedPrefsModule = new ProvidesSharedPrefsModule();
      }
      Preconditions.checkBuilderRequirement(firebaseModule, FirebaseModule.class);
      if (billingModule == null) {
        this.billingModule = new ProvidesBillingModule();
      }
      Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
      // The ads module has a setter, so a caller-supplied instance is kept and the default is used
      // only when none was set.
      if (adsModule == null) {
        this.adsModule = new AdsModule();
      }
      if (headersModule == null) {
        this.headersModule = new ProvidesHeadersModule();
      }
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (viewModule == null) {
        this.viewModule = new ViewModule();
      }
      Preconditions.checkBuilderRequirement(subscriptionModule, SubscriptionModule.class);
      return new AppComponentImpl(appModule, sharedPrefsModule, firebaseModule, billingModule,
          networkModule, adsModule, headersModule, cacheModule, viewModule, subscriptionModule);
    }

    /**
     * Required by build; it may be called before or after the other setters, but must come before
     * build.
     */
    public Builder setNetworkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
