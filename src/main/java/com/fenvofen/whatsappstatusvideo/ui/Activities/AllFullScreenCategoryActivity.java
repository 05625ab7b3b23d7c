/*
 * Shows a two-column, paged grid of fullscreen videos for one category, fetched from the API by
 * page number, sort order, language and category id. loadFirstPage fills the grid starting from
 * pageNumber, and loadNextPage appends further pages when a downward scroll reaches the end; both
 * advance pageNumber only after a non-empty page. Swipe-to-refresh and the two sort menu entries
 * clear items and reset pageNumber, itemsSinceAd and canLoadMore together before reloading page 0.
 * Unless the stored subscription flag is "TRUE", ad placeholder items are mixed into the list
 * every adInterval videos, an IronSource banner is loaded, and leaving toward the main screen can
 * show an interstitial.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.fenvofen.whatsappstatusvideo.R;

import adapters.FullScreenAdapter;

import ads.AdHelper;
import ads.AdsRemoveHelper;

import api.ApiClient;
import api.ApiService;

import dialogs.LoadingDialog;

import model.ListItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class AllFullScreenCategoryActivity extends AppCompatActivity {
    private String categoryTitle;

    private PreferenceStore prefs;
    private FullScreenAdapter adapter;
    private GridLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Alternates between 0 and 1 to pick which ad view type comes next when the stored native type
     * is "BOTH". Refresh and sort changes do not reset it, so the alternation carries on across
     * reloads.
     */
    private Integer nativeAdToggle = 0;
    private RelativeLayout loadMoreLayout;
    private List<ListItem> items = new ArrayList<>();
    /**
     * categoryId comes from the "id" extra and is sent with every page request. The other three
     * are scratch values that the scroll listener writes.
     */
    private int categoryId, firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Index of the next page to request. It starts at 0 and goes up by one after each non-empty
     * page from either loader.
     */
    private Integer pageNumber = 0;
    /**
     * Replaced in onCreate by the stored "LANGUAGE_DEFAULT" value and sent with each request.
     */
    private String languageCode = "0";
    /**
     * Sort key sent to the API. The menu switches it between "created" and "downloads".
     */
    private String sortOrder = "created";
    private LinearLayout errorLayout;
    private ImageView emptyImage;
    private Boolean isFirstPageLoaded;
    private TextView adsRemoveText;
    /**
     * Gate for the scroll listener, so that only one next-page request is in flight at a time.
     */
    private boolean canLoadMore = true;

    private FrameLayout bannerContainer;
    private IronSourceBannerLayout bannerLayout;

    /**
     * itemsSinceAd counts the videos added since the last ad item and keeps counting across pages.
     * adInterval is the number of videos between ads: 8 unless the stored line count replaces it.
     */
    private Integer itemsSinceAd = 0, adInterval = 8;
    private Boolean nativeAdsEnabled = false;
    /**
     * Set from the "from" extra. When it is non-null, back and up navigation open MainActivity
     * instead of returning to the previous screen.
     */
    private String fromScreen = null;


    @Override
    public void onBackPressed() {
        // With a "from" extra, the main screen is started and this one is finished, so back lands
        // on MainActivity. The interstitial is requested only for non-subscribers.
        if (fromScreen != null) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
            showInterstitialIfNotSubscribed();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras, because getExtras is read here without a null
        // check.
        Bundle extras = getIntent().getExtras();
        prefs = new PreferenceStore(getApplicationContext());
        languageCode = prefs.getString("LANGUAGE_DEFAULT");
        categoryId = extras.getInt("id");
        fromScreen  = extras.getString("from");
        categoryTitle = extras.getString("title");

        extras.getString("image");
        setContentView(R.layout.activity_all_full_screen_category);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(categoryTitle + " Fullscreen videos");
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // initViews has to run before loadFirstPage and setupRefresh, because both use the refresh
        // layout, the views and the adapter it creates.
        initViews();

        loadFirstPage();
        setupRefresh();

        adsRemoveText = findViewById(R.id.ads_remove_tv);
        adsRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsRemoveHelper.open(AllFullScreenCategoryActivity.this);
            }
        });


        // Subscribers get no banner; initViews also switches native ad items off for them.
        if (!isSubscribed()) {
            initBannerAd();
        }
    }

    private void showInterstitialIfNotSubscribed() {
        if (!isSubscribed()) {
            AdHelper.show();
        }
    }

    /**
     * Creates a banner layout and places it first in the banner_ad container at full width, then
     * loads it. Its listener shows the container once the banner loads. It empties the container
     * when loading fails, when the banner's full screen is dismissed, or when the user leaves the
     * app through the banner.
     */
    private void initBannerAd() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("Facebook_IS_CacheFlag","IMAGE");
        bannerContainer = findViewById(R.id.banner_ad);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        bannerContainer.addView(bannerLayout, 0, layoutParams);
        IronSource.loadBanner(bannerLayout, "DefaultBanner");

        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // this method is called when the banner is loaded.
                // bannerLayout is of type IronSourceBannerLayout, as returned by IronSource.createBanner(...);
                bannerLayout.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // this method is called when the banner load fails.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The removal is posted to the UI thread, since views may only change
                        // there.
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // this method is called when the banner is clicked.
            }

            @Override
            public void onBannerAdScreenPresented() {
                // this method is called when the banner triggers a full screen.
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // this method is called when the full screen banner is dismissed.
               bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLeftApplication() {
                // this method is called when the user left the Application by clicking on the banner
               bannerContainer.removeAllViews();
            }
        });
        IronSource.loadBanner(bannerLayout);
    }

    /**
     * Reads the stored "SUBSCRIBED" value fresh on each call and returns true only when it equals
     * "TRUE" exactly. Any other value counts as not subscribed.
     */
    public boolean isSubscribed() {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        if (prefs.getString("SUBSCRIBED").equals("TRUE")) {
            return true;
        }
        return false;
    }


    public void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down throws away the loaded list and restarts paging from page 0 with
                // the current sort order. The adapter is told about the clear at once, so the grid
                // never shows items that are no longer in the list.
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadFirstPage();
            }
        });
    }


    public void initViews() {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());

        // Any stored native type other than "FALSE" turns ad items on. The stored line count then
        // becomes adInterval, and it must parse as a decimal integer or parseInt throws.
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            nativeAdsEnabled = true;
            adInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
        }

        // A subscription wins over the admin setting. It is checked afterwards so that it can
        // switch ads back off.
        if (prefs.getString("SUBSCRIBED").equals("TRUE")) {
            nativeAdsEnabled = false;
        }

        emptyImage = findViewById(R.id.imageView_empty_category);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        Button tryButton = findViewById(R.id.button_try_again);
        tryButton.setOnClickListener(v -> loadFirstPage());
        refreshLayout = findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        recyclerView = findViewById(R.id.recycler_view_image_category);

        layoutManager = new GridLayoutManager(this, 2);

        if (nativeAdsEnabled) {
            layoutManager = new GridLayoutManager(getApplicationContext(),2, GridLayoutManager.VERTICAL, false);
            // Every (adInterval + 1)th position is a native ad spanning both columns
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Ad items sit at each position p where p + 1 is divisible by adInterval + 1,
                    // and they take both columns. With adInterval 8, positions 8 and 17 span two
                    // columns, which matches where the loaders insert an ad after each eighth
                    // video.
                    if ((position + 1) % (adInterval + 1) == 0) {
                        return 2;
                    }
                    return 1;
                }
            });
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(),2, GridLayoutManager.VERTICAL, false);
        }


            // The built loader is not kept. It receives the RecyclerView and the dialog_view
            // layout.
            new LoadingDialog.AdLoaderBuilder(this).setRecyclerView(recyclerView).setLayout(R.layout.dialog_view).build();

        // The adapter holds the same items list that the loaders change, so every change below is
        // followed by notifyDataSetChanged.
        adapter = new FullScreenAdapter(items, this);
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
                        // With 20 items, first visible item 14 and 6 children on screen, 14 + 6 =
                        // 20 reaches the total, so the next page is requested.
                        if ((visibleItemCount+firstVisibleItem)>=totalItemCount) {
                            // Cleared before the request so further scroll events cannot fire
                            // duplicate page loads. It is set true again after a non-empty or a
                            // failed page. An empty page leaves it false, and paging stops until a
                            // refresh or a sort change.
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }

                }
            }
        });
    }

    /**
     * Appends the page at pageNumber, inserting ad items between videos in the same way as
     * loadFirstPage. Its caller has already set canLoadMore to false.
     */
    public void loadNextPage() {

        // The footer spinner stays visible until the request answers, whether it succeeds or
        // fails.
        loadMoreLayout.setVisibility(View.VISIBLE);
        // An answer that comes after a sort change or refresh has reset the list is not appended.
        final Integer askedPage = pageNumber;
        final String askedOrder = sortOrder;

        ApiClient.getClient()
                .create(ApiService.class)
                .getFullscreensByCategory(pageNumber, sortOrder, languageCode, categoryId)
                .enqueue(new Callback<List<ListItem>>() {
                    @Override
                    public void onFailure(Call<List<ListItem>> call, Throwable t) {
                        loadMoreLayout.setVisibility(View.GONE);
                        // A failed request reopens paging, so the next downward scroll retries the
                        // same pageNumber.
                        canLoadMore = true;
                    }

                    @Override
                    public void onResponse(Call<List<ListItem>> call, final Response<List<ListItem>> response) {
                        // Every response goes to ApiClient.handleResponse before its status is
                        // checked here.
                        ApiClient.handleResponse(AllFullScreenCategoryActivity.this, response);
                        if (response.isSuccessful() && askedPage.equals(pageNumber) && askedOrder.equals(sortOrder)) {
                            // An empty page adds nothing and leaves canLoadMore false, which ends
                            // paging for this list.
                            if (response.body().size() != 0) {
                                for (int i = 0; i < response.body().size(); i++) {
                                    items.add(response.body().get(i).setViewType(2));

                                    if (nativeAdsEnabled) {
                                        itemsSinceAd++;
                                        // With adInterval 8, the eighth video in a run resets the
                                        // counter and is followed by one ad item whose view type
                                        // depends on the stored native type. With any other stored
                                        // type no item is added, but the counter still resets.
                                        if (itemsSinceAd == adInterval) {
                                            itemsSinceAd = 0;
                                            if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                                items.add(new ListItem().setViewType(11));
                                            } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                                items.add(new ListItem().setViewType(6));
                                            } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                                // For "BOTH", the ad slots alternate between view
                                                // types 11 and 6.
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
     * Requests the page at pageNumber, which refresh and sort changes reset to 0. While it waits,
     * only the refresh spinner is visible.
     */
    public void loadFirstPage() {
        refreshLayout.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        ApiClient.getClient()
                .create(ApiService.class)
                .getFullscreensByCategory(pageNumber, sortOrder, languageCode, categoryId)
                .enqueue(new Callback<List<ListItem>>() {
                    @Override
                    public void onFailure(Call<List<ListItem>> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        // On a network failure, only the error layout with its try-again button is
                        // shown.
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(Call<List<ListItem>> call, final Response<List<ListItem>> response) {
                        refreshLayout.setRefreshing(false);
                        ApiClient.handleResponse(AllFullScreenCategoryActivity.this, response);
                        if (response.isSuccessful()) {
                            if (response.body().size() != 0) {
                                // Clearing here, after a non-empty answer, replaces whatever the
                                // list already held instead of appending to it.
                                items.clear();

                                for (int i = 0; i < response.body().size(); i++) {
                                    items.add(response.body().get(i).setViewType(2));

                                    if (nativeAdsEnabled) {
                                        itemsSinceAd++;
                                        if (itemsSinceAd == adInterval) {
                                            itemsSinceAd = 0;
                                            if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                                items.add(new ListItem().setViewType(11));
                                            } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                                items.add(new ListItem().setViewType(6));
                                            } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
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
                                isFirstPageLoaded = true;
                                emptyImage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyImage.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            errorLayout.setVisibility(View.GONE);
                        } else {
                            emptyImage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the sort menu. Its nav_latest and nav_popular entries are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like onBackPressed.
            case android.R.id.home:
                if (fromScreen != null) {
                    startActivity(new Intent(this, MainActivity.class));
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                    showInterstitialIfNotSubscribed();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;
            case R.id.nav_latest:
                // Sorts by "created", then resets the list and paging state just as a swipe
                // refresh does before reloading page 0.
                sortOrder = "created";
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadFirstPage();
                return true;

            case R.id.nav_popular:
                // Same reset, with "downloads" as the sort key.
                sortOrder = "downloads";
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadFirstPage();
                return true;


        }
        // Any other menu item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
