/*
 * Shows the statuses of one category as an endlessly scrolling list. onCreate reads the category
 * id, title, image and origin from the launch extras and builds the list. loadFullscreens then
 * fetches the category's slider items and, whether that request succeeds or fails, hands over to
 * loadStatuses for the first page. Later pages come from loadMoreStatuses when a downward scroll
 * reaches the last row, and a swipe refresh resets the paging state and starts the chain again.
 * All these callbacks share the items and sliderItems lists, pageNumber and the ad counters.
 * Unless the user is subscribed, native ad placeholder rows are mixed into items at a set interval
 * and a banner ad is loaded.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;

import adapters.StatusAdapter;

import storage.PreferenceStore;

import ads.AdHelper;
import ads.AdsRemoveHelper;

import model.ListItem;

import dialogs.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {

    private static final String TAG = "CategoryActivity";

    //Vars
    private Integer nativeAdToggle = 0;
    private Boolean dataLoaded;
    /**
     * Category id from the "id" extra; it is sent with every request and handed to the adapter.
     */
    private int categoryId;
    private String title;
    private String imageUrl;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request. It starts at 0, rises by one only after a successful non-empty page,
     * and goes back to 0 on swipe refresh; loadMoreStatuses compares against it to spot answers
     * made stale by a refresh.
     */
    private Integer pageNumber = 0;
    /**
     * Filled on each downward scroll from the layout manager and used only for the end-of-list
     * test.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private ImageView emptyImageView;
    /**
     * Replaced in onCreate by the stored LANGUAGE_DEFAULT value before any request is made.
     */
    private String languageCode = "0";
    /**
     * Rows shown by the adapter: an optional slider row, statuses and ad placeholder rows. The
     * list is only changed in place and never reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Slider entries from the fullscreens request, each tagged with view type 1.
     */
    private List<ListItem> sliderItems = new ArrayList<>();
    /**
     * Gate for paging: true when another page may be requested from a scroll, false while a
     * request is running or after an empty page.
     */
    private boolean canLoadMore = true;
    private LoadingDialog loadingDialog;
    private PreferenceStore preferences;

    private ImageView categoryImage;

    private TextView removeAdsText;
    /**
     * Statuses added since the last ad row. It carries over between pages: with an interval of 8,
     * a first page of 20 ends with the counter at 4, so the next page's first ad follows its
     * fourth status.
     */
    private Integer itemsSinceAd = 0;
    // Number of statuses between two native ads
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;

    /**
     * Taken from the "from" extra; when it is non-null, the back and home actions open
     * MainActivity instead of returning to the previous screen.
     */
    private String origin = null;

    /**
     * The header image is loaded only when an "image" extra exists; otherwise imageUrl stays null
     * and reaches the adapter as null.
     */
    private void getIncomingIntent() {
        Log.d(TAG, "getIncomingIntent: checking for incoming intents");

        if (getIntent().hasExtra("image")) {
            imageUrl = getIntent().getStringExtra("image");
            setCategoryImage(imageUrl);
        }
    }

    /**
     * Loads the image as a bitmap into categoryImage, so onCreate must find that view before
     * calling this.
     */
    private void setCategoryImage(final String category_image) {
        Log.d(TAG, "setImage: setting image to widgets");

        Glide.with(CategoryActivity.this).asBitmap()
                .load(category_image)
                .into(categoryImage);
    }

    /**
     * Used only after this activity has been finished on the way back to MainActivity, so the ad
     * appears over the return.
     */
    private void showAdIfNotSubscribed() {
        if (!isSubscribed()) {
                AdHelper.show();
        }
    }

    /**
     * Called from onCreate for non-subscribers only. It creates a standard banner and inserts it
     * at index 0 of the banner_ad container, and the listener below shows or removes it.
     */
    private void initBannerAd() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");

        adContainer = findViewById(R.id.banner_ad);

        // Create the banner layout params
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Initialize the banner with ironSource
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);

        // Add the banner to a placeholder in the activity's layout.
        adContainer.addView(bannerLayout, 0, layoutParams);

        // Load the banner and listen for its events
        IronSource.loadBanner(bannerLayout, "DefaultBanner");
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // The banner is shown only once it has loaded.
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // The removal is posted with runOnUiThread so the view change happens on the main
                // thread, whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //remove ad view if it's already added to the parent
                        adContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {

            }

            @Override
            public void onBannerAdLeftApplication() {
                //remove ad view if it's already added to the parent
                adContainer.removeAllViews();
            }

            @Override
            public void onBannerAdScreenPresented() {

            }

            @Override
            public void onBannerAdScreenDismissed() {
                //remove ad view if it's already added to the parent
                adContainer.removeAllViews();
            }
        });

        IronSource.loadBanner(bannerLayout);
    }

    private FrameLayout adContainer;
    private IronSourceBannerLayout bannerLayout;

    /**
     * True only when the stored "SUBSCRIBED" string equals "TRUE" exactly; any other value, "true"
     * included, counts as not subscribed.
     */
    public boolean isSubscribed() {
        PreferenceStore preferences = new PreferenceStore(getApplicationContext());
        String isSubscribed = preferences.getString("SUBSCRIBED");
        if (isSubscribed.equals("TRUE")) {
            return true;
        }
        return false;
    }

    /**
     * A pull resets paging, the ad counter and the load gate before reloading from page 0, so the
     * new list starts again with the slider row.
     */
    public void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                items.clear();
                sliderItems.clear();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                // Notifying here makes the emptied list show while the new requests run.
                adapter.notifyDataSetChanged();
                loadFullscreens();
            }
        });
    }

    public void initViews() {
        Button reloadButton;

        PreferenceStore preferences = new PreferenceStore(getApplicationContext());

        String nativeType = preferences.getString("ADMIN_NATIVE_TYPE");
        // Any value other than "FALSE" turns ads on, but only ADMOB, FACEBOOK and BOTH insert
        // rows. ADMIN_NATIVE_LINES must then hold an integer, or parseInt throws
        // NumberFormatException.
        if (!nativeType.equals("FALSE")) {
            adsEnabled = true;
            String nativeLines = preferences.getString("ADMIN_NATIVE_LINES");
            adInterval = Integer.parseInt(nativeLines);
        }

        // Checked after the ad-type setting, so a subscription turns native ad rows off whatever
        // ADMIN_NATIVE_TYPE holds.
        String isSubscribed = preferences.getString("SUBSCRIBED");
        if (isSubscribed.equals("TRUE")) {
            adsEnabled = false;
        }

        emptyImageView = findViewById(R.id.imageView_empty_category);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        reloadButton = findViewById(R.id.button_try_again);
        // The retry button restarts the same fullscreens-then-statuses chain; it empties items but
        // leaves pageNumber and the ad counters as they are.
        reloadButton.setOnClickListener(v -> { items.clear(); loadFullscreens(); });
        swipeRefresh = findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        recyclerView = findViewById(R.id.recycler_view_image_category);
        layoutManager = new LinearLayoutManager(CategoryActivity.this, RecyclerView.VERTICAL, false);
        // The loading dialog is tied to this recycler view and handed to the adapter.
        loadingDialog = new LoadingDialog.AdLoaderBuilder(this).setRecyclerView(recyclerView).setLayout(R.layout.dialog_view).build();
        // categoryId, title and imageUrl are read at construction, so onCreate must set them and
        // call getIncomingIntent before initViews.
        adapter = new StatusAdapter(items, null, CategoryActivity.this, loadingDialog, null, sliderItems, categoryId, title, imageUrl, "category");
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // True once the last row is on screen: for example, 5 visible rows
                        // starting at position 15 out of 20 gives 5 + 15 >= 20.
                        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                            // Cleared before the request so repeated scroll events cannot start
                            // duplicate page requests. It is set back to true after a non-empty
                            // or a failed page, so an empty page stops paging until a swipe
                            // refresh.
                            canLoadMore = false;
                            loadMoreStatuses();
                        }
                    }
                }
            }


        });
    }

    /**
     * First step of a full load. The spinner is turned on here and off only in loadStatuses, which
     * runs after this request whatever its outcome.
     */
    public void loadFullscreens() {
        swipeRefresh.setRefreshing(true);
        Call<List<ListItem>> call = ApiClient.getClient().create(ApiService.class).getFullscreensByCategory (
                pageNumber,
                preferences.getString("ORDER_DEFAULT_STATUS"),
                languageCode,
                categoryId
        );

        call.enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                // A failed slider request is not reported; the statuses still load, with
                // sliderItems left as it was.
                loadStatuses();
            }

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                // sliderItems is replaced only by a non-empty response; an empty one leaves it
                // as it was.
                if (response.isSuccessful() && response.body().size() != 0) {
                    sliderItems.clear();
                    for (int i = 0; i < response.body().size(); i++) {
                        sliderItems.add(response.body().get(i).setViewType(1));
                    }
                }
                loadStatuses();
            }
        });
    }

    /**
     * Appends the page at pageNumber below the current rows, with the footer spinner shown while
     * the request runs.
     */
    public void loadMoreStatuses() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        Call<List<ListItem>> call = ApiClient.getClient().create(ApiService.class).getStatusesByCategory (
                pageNumber,
                preferences.getString("ORDER_DEFAULT_STATUS"),
                languageCode,
                categoryId
        );
        // An answer that comes after a refresh has reset the list is not appended.
        final Integer askedPage = pageNumber;

        call.enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                // After a failure paging is re-enabled, so the next downward scroll asks for the
                // same page again.
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                // Every response is passed to handleResponse before the checks below.
                ApiClient.handleResponse(CategoryActivity.this, response);
                // For example, if page 3 was requested and a swipe refresh reset pageNumber to 0
                // meanwhile, 3 no longer equals 0 and the rows are dropped.
                if (response.isSuccessful() && askedPage.equals(pageNumber)) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));

                            if (adsEnabled) {
                                itemsSinceAd++;
                                // With adInterval 8, ad rows follow the 8th, 16th and later
                                // statuses. An interval of zero or less never matches, so no ad
                                // rows are added.
                                if (itemsSinceAd == adInterval) {
                                    itemsSinceAd = 0;

                                    // ADMOB adds view type 11 and FACEBOOK view type 6; any other
                                    // ad-enabling value resets the counter but adds no row.
                                    if (preferences.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        items.add(new ListItem().setViewType(11));
                                    } else if (preferences.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        items.add(new ListItem().setViewType(6));
                                    } else if (preferences.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                        // BOTH alternates the two types, starting with type 11.
                                        // nativeAdToggle is never reset, so the alternation
                                        // continues across pages and refreshes.
                                        if (nativeAdToggle == 0) {
                                                items.add(new ListItem().setViewType(11));
                                                nativeAdToggle = 1;
                                        } else if (nativeAdToggle == 1) {
                                                items.add(new ListItem().setViewType(6));
                                                nativeAdToggle = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        canLoadMore = true;
                    }
                } else if (!response.isSuccessful()) {
                    canLoadMore = true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the first page after the slider request, places the slider row and decides between
     * list, empty image and error layout.
     */
    public void loadStatuses() {
        Call<List<ListItem>> call = ApiClient.getClient().create(ApiService.class).getStatusesByCategory (
                pageNumber,
                preferences.getString("ORDER_DEFAULT_STATUS"),
                languageCode,
                categoryId
        );

        call.enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                // Network failure hides the list and the empty image and shows the error layout
                // with its retry button.
                swipeRefresh.setRefreshing(false);
                emptyImageView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                swipeRefresh.setRefreshing(false);
                ApiClient.handleResponse(CategoryActivity.this, response);
                // The slider row (view type 10) is appended before this page's statuses. After a
                // refresh items is empty, so it becomes the first row.
                if (sliderItems.size() > 0) {
                    items.add(new ListItem().setViewType(10));
                    adapter.notifyDataSetChanged();
                }
                // A false response.isSuccessful() shows the error layout. An empty list shows the empty image
                // and leaves pageNumber unchanged.
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i));
                            // Same ad insertion as in loadMoreStatuses, sharing the same counter
                            // and toggle.
                            if (adsEnabled) {
                                itemsSinceAd++;
                                if (itemsSinceAd == adInterval) {
                                    itemsSinceAd = 0;
                                    if (preferences.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        items.add(new ListItem().setViewType(11));
                                    } else if (preferences.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        items.add(new ListItem().setViewType(6));
                                    } else if (preferences.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                        if (nativeAdToggle == 0) {
                                                items.add(new ListItem().setViewType(11));
                                                nativeAdToggle = 1;
                                        } else if (nativeAdToggle == 1) {
                                                items.add(new ListItem().setViewType(6));
                                                nativeAdToggle = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber++;
                        dataLoaded = true;
                        emptyImageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        emptyImageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    errorLayout.setVisibility(View.GONE);
                } else {
                    emptyImageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened with a "from" extra: MainActivity is started and this screen finished, with an
        // interstitial for non-subscribers.
        if (origin != null) {
            startActivity(new Intent(this, com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity.class));
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
            showAdIfNotSubscribed();
        } else {
            // Otherwise normal back navigation, with the same reverse animation.
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 when "id" is absent, and origin stays null when "from" is absent.
        categoryId =  bundle.getInt("id");
        origin =  bundle.getString("from");
        title = bundle.getString("title");
        preferences = new PreferenceStore(getApplicationContext());
        // The stored default language replaces the initial "0" for every request.
        languageCode = preferences.getString("LANGUAGE_DEFAULT");
        this.setContentView(R.layout.activity_category);
        categoryImage = findViewById(R.id.category_main_img);
        // Runs before initViews so imageUrl is set when the adapter is built.
        getIncomingIntent();
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews must come before loadFullscreens, which uses swipeRefresh, the views and the
        // adapter it creates.
        initViews();
        loadFullscreens();
        // The refresh listener is attached after the first load has been started.
        setupSwipeRefresh();
        removeAdsText = findViewById(R.id.ads_remove_tv);
        removeAdsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsRemoveHelper.open(CategoryActivity.this);
            }
        });
        // The banner is built only for users who are not subscribed.
        if (!isSubscribed()) {
                initBannerAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same two paths as onBackPressed.
            case android.R.id.home:
                if (origin != null) {
                    startActivity(new Intent(this, com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity.class));
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                    showAdIfNotSubscribed();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;
            default:
                // Other menu items go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


}
