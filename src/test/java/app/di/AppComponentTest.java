/*
 * Checks the dependency graph the app builds: which services are shared, which are made anew, and
 * which modules the builder insists on. It runs under Robolectric, so App.getComponent and the
 * Application exist without a device.
 */
package app.di;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.fenvofen.whatsappstatusvideo.App;

import java.util.List;
import java.util.function.Supplier;

import modules.FirebaseModule;
import modules.NetworkModule;
import modules.SubscriptionModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppComponentTest {

    @Test
    public void theGraphAppBuildsGivesTheSharedServices() {
        AppComponent c = App.getComponent();
        // The component's Application must be the very instance Robolectric created for the test.
        assertSame(RuntimeEnvironment.getApplication(), c.getApplication());
        for (Supplier<?> scoped : List.<Supplier<?>>of(c::getPreferences, c::getNetworkClient, c::getCache,
                c::getBillingClient, c::getFileStore, c::getMediaStore, c::getRepository, c::getUserSession,
                c::getSharedPrefs, c::getApiKey, c::getSecretKey, c::getAdManager, c::getAnalytics)) {
            assertNotNull(scoped.get());
            // Two calls returning the same object show the binding is kept for the component's
            // life rather than rebuilt per request.
            assertSame(scoped.get(), scoped.get());
        }
        for (Supplier<?> fresh : List.<Supplier<?>>of(c::getEventBus, c::getNetworkMonitor)) {
            assertNotNull(fresh.get());
            // The event bus and network monitor must be new on each call, matching factories that
            // construct a fresh object every time.
            assertNotSame(fresh.get(), fresh.get());
        }
    }

    @Test
    public void builderNeedsFirebaseNetworkAndSubscriptionModulesAndRefusesNull() {
        FirebaseModule firebase = new FirebaseModule(RuntimeEnvironment.getApplication());
        // Each of the three builds leaves out exactly one of the firebase, network and
        // subscription modules and must fail with IllegalStateException at build.
        assertThrows(IllegalStateException.class, () -> AppComponentImpl.builder()
                .setNetworkModule(new NetworkModule()).setSubscriptionModule(new SubscriptionModule()).build());
        assertThrows(IllegalStateException.class, () -> AppComponentImpl.builder()
                .setFirebaseModule(firebase).setSubscriptionModule(new SubscriptionModule()).build());
        assertThrows(IllegalStateException.class, () -> AppComponentImpl.builder()
                .setFirebaseModule(firebase).setNetworkModule(new NetworkModule()).build());
        // A null module is rejected by the setter itself, with NullPointerException, before build
        // is ever reached.
        assertThrows(NullPointerException.class, () -> AppComponentImpl.builder().setAdsModule(null));
    }
}
