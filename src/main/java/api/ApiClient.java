/*
 * Builds the shared Retrofit instance lazily and rebuilds it whenever the requested base URL
 * differs from the cached one, so changing the api.url property takes effect on the next getClient
 * call. handleResponse lets callers react to a 401 by setting the LOGGED preference to FALSE.
 */
package api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import storage.PreferenceStore;

/**
 * The one Retrofit instance of the app. The backend's address is BASE_URL unless the system property api.url
 * names another one (tests and the run command point it at the local stand-in).
 */
public class ApiClient {

    public static final String BASE_URL = "https://app-backend.example/api/";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Read on every call, not once, so a property set after the first call still switches the
        // address.
        String url = System.getProperty("api.url", BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            // Scalars first, so that @Part strings go out as plain text and not JSON-quoted.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the screens on the main thread, as on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * Called with every answer of the backend: a 401 means it refused the user's token, so the user is signed out.
     */
    public static void handleResponse(Activity activity, Response<?> response) {
        // Only a 401 is acted on; other status codes, and a null activity, leave the stored state
        // alone.
        if (activity != null && response.code() == 401) {
            new PreferenceStore(activity.getApplicationContext()).putString("LOGGED", "FALSE");
        }
    }
}
