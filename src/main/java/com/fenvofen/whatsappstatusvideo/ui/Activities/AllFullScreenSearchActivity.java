/*
 * Shows search results for a query as a two-column grid of fullscreen video items, loaded page by
 * page from the API service, with native ad rows mixed in and an IronSource banner for
 * non-subscribers. onCreate reads the query and language, builds the views, fetches the first page
 * and wires pull-to-refresh, and scrolling to the end then fetches further pages. Both loaders
 * share items, pageNumber, adCounter and nativeAdToggle, so refresh and the sort menu reset the
 * list and counters before calling loadFirstPage. A subscription flag read from preferences turns
 * off the banner, the native ad rows and the interstitials.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import api.ApiClient;
import api.ApiService;

import adapters.FullScreenAdapter;

import storage.PreferenceStore;

import ads.AdHelper;
import ads.AdsRemoveHelper;

import model.ListItem;

import dialogs.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity holds all list state itself: both Retrofit callbacks write into items and the
 * paging fields on the main thread, and the adapter sees changes only through
 * notifyDataSetChanged.
 */
public class AllFullScreenSearchActivity extends AppCompatActivity {

    /**
     * Kept from onCreate for the network callbacks, which read ADMIN_NATIVE_TYPE on every ad slot,
     * so it must be set before the first response arrives.
     */
    private PreferenceStore      prefs;
    private String 					  searchQuery;
    private SwipeRefreshLayout        swipeRefresh;
    private int                       firstVisibleItem, visibleItemCount,totalItemCount;
    private GridLayoutManager layoutManager;
    private RecyclerView              recyclerView;
    private Boolean                   hasLoaded;
    private RelativeLayout            loadMoreLayout;
    private LinearLayout              errorLayout;
    private ImageView                 emptyView;
    /**
     * Next page to request; it starts at 0 and goes up by one after each non-empty successful
     * load, so it also counts the pages already shown.
     */
    private Integer pageNumber = 0;
    /**
     * Both are sent with every request; language is replaced in onCreate, and the menu switches
     * sortOrder between created and downloads.
     */
    private String language = "0", sortOrder = "created";
    /**
     * Backing list shared with the adapter, in display order: content items get view type 2 and ad
     * slots get their own types.
     */
    private List<ListItem> items = new ArrayList<>(),sliderItems =new ArrayList<>();
    private boolean canLoadMore = true;
    private FullScreenAdapter adapter;
    private TextView removeAdsText;

    private FrameLayout bannerContainer;
    private IronSourceBannerLayout bannerLayout;

    /**
     * adCounter counts content items added since the last ad slot and carries over between pages;
     * adInterval is how many items come before each slot; nativeAdToggle picks the type of the
     * next slot when the setting is BOTH.
     */
    private Integer adCounter=0, adInterval=8, nativeAdToggle=0;
    private Boolean nativeAdsEnabled = false;

    private String fromScreen = null;

    /**
     * Called after finish() in the back paths; subscribers get no interstitial.
     */
    private void maybeShowInterstitial() {
        if (!isSubscribed()) {
            AdHelper.show();
        }
    }

    /**
     * Initialises IronSource for banners, puts a banner view into the banner_ad container and
     * requests an ad; the listener then shows the banner or removes it again.
     */
    private void setupBannerAd() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        bannerContainer = findViewById(R.id.banner_ad);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,                 FrameLayout.LayoutParams.WRAP_CONTENT);
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        // Index 0 places the banner first in the container, full width and only as tall as its
        // content.
        bannerContainer.addView(bannerLayout, 0, layoutParams);
        IronSource.loadBanner(bannerLayout, "DefaultBanner");
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // Called after a banner has been successfully loaded
                bannerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // Called after a banner has attempted to load, but failed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // Called after a banner has been clicked.
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content.
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
                bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context.
                bannerContainer.removeAllViews();
            }
        });
        IronSource.loadBanner(bannerLayout);
    }



    /**
     * A fresh PreferenceStore is read on each call, so a subscription recorded elsewhere counts on
     * the next check; only the exact string TRUE means subscribed.
     */
    public boolean isSubscribed() {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());

        if (preferenceStore.getString("SUBSCRIBED").equals("TRUE")) {
            return true;
        }
        else {
            return false;
        }
    }

    public void setupSwipeRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is cleared and the adapter told before loadFirstPage hides the grid;
                // pageNumber and adCounter return to 0 so page 0 is fetched again and ad slots
                // restart at the top. nativeAdToggle is not reset, so under BOTH the first slot
                // may be either type.
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                adCounter = 0;
                canLoadMore = true;

                loadFirstPage();
            }
        });
    }

    public void initViews() {

        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());

        // Any value other than FALSE turns native ad rows on; the spacing then comes from
        // ADMIN_NATIVE_LINES, which Integer.parseInt rejects with NumberFormatException unless it
        // is a decimal integer.
        if (!preferenceStore.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            nativeAdsEnabled = true;
            adInterval = Integer.parseInt(preferenceStore.getString("ADMIN_NATIVE_LINES"));
        }

        // The subscription check runs after the admin setting and overrides it, so subscribers get
        // a plain grid.
        if (preferenceStore.getString("SUBSCRIBED").equals("TRUE")) {
            nativeAdsEnabled = false;
        }

        emptyView = findViewById(R.id.imageView_empty_category);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        Button tryAgain = findViewById(R.id.button_try_again);
        // Try again reruns loadFirstPage with the current pageNumber and sortOrder.
        tryAgain.setOnClickListener(v -> loadFirstPage());
        swipeRefresh = findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = findViewById(R.id.linear_layout_page_error);

        recyclerView = findViewById(R.id.recycler_view_image_category);
        layoutManager = new GridLayoutManager(this,2);

        if (nativeAdsEnabled) {
            layoutManager = new GridLayoutManager(getApplicationContext(),2, RecyclerView.VERTICAL, false);
            // With adInterval 8, positions 8, 17 and 26 return span 2 and fill a whole row. This
            // matches the loaders, which add a slot after every 8 content items, so the first ad
            // lands at index 8 and the next at 17.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every (adInterval + 1)th cell is a full-width native ad
                    return (position + 1) % (adInterval + 1) == 0 ? 2 : 1;
                }
            });
        } else {
            layoutManager = new GridLayoutManager(getApplicationContext(),2,RecyclerView.VERTICAL, false);
        }


        new LoadingDialog.AdLoaderBuilder(this)
                .setRecyclerView(recyclerView)
                .setLayout(R.layout.dialog_view)
                .build();

        // The adapter gets the same list object, so the loaders change items in place and then
        // notify.
        adapter = new FullScreenAdapter(items,this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: 16 items, first visible 12 and 4 on
                // screen gives 12 + 4 >= 16, so the last item is in view and the next page is
                // fetched.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();


                    if (canLoadMore) {
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Cleared before the request so later scroll events cannot start a
                            // second fetch of the same page. A non-empty or failed page sets it
                            // back, so only after an empty page paging stays off until a refresh
                            // or sort change.
                            canLoadMore = false;
                            loadNextPage();

                        }
                    }
                }
            }
        });

    }

    public void loadNextPage() {
        // The footer spinner stays visible until one of the callbacks hides it.
        loadMoreLayout.setVisibility(View.VISIBLE);

        // pageNumber was already advanced by the previous successful load. After page 0 this
        // requests page 1, and success moves the counter to 2.
        // An answer that comes after a sort change or refresh has reset the list is not appended.
        final Integer askedPage = pageNumber;
        final String askedOrder = sortOrder;
        ApiClient.getClient()
                .create(ApiService.class)
                .searchFullscreens(sortOrder, language, pageNumber,searchQuery)
                .enqueue(new Callback<List<ListItem>>() {
                    @Override
                    public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                        ApiClient.handleResponse(AllFullScreenSearchActivity.this, response);
                        // A successful answer whose page or order no longer match, because a
                        // refresh or sort change ran meanwhile, falls through both branches and
                        // leaves canLoadMore as that reset set it.
                        if (response.isSuccessful() && askedPage.equals(pageNumber) && askedOrder.equals(sortOrder)) {
                            if (response.body().size() != 0) {

                                for (int i = 0; i < response.body().size(); i++) {
                                    items.add(response.body().get(i).setViewType(2));

                                    // Same ad insertion as in loadFirstPage. adCounter carries
                                    // over, so with adInterval 8 and 5 items counted from earlier
                                    // pages, this page gets its first slot after 3 items.
                                    if (nativeAdsEnabled) {
                                        adCounter++;
                                        if (adCounter == adInterval) {
                                            adCounter = 0;

                                            // ADMOB adds view type 11, FACEBOOK adds view type 6
                                            // and BOTH alternates 11 and 6; any other value resets
                                            // the counter without adding a slot.
                                            if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                                items.add(new ListItem().setViewType(11));
                                            }
                                            else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                                items.add(new ListItem().setViewType(6));
                                            }
                                            else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                                // Alternate between the two native ad types
                                                if (nativeAdToggle == 0) {
                                                    items.add(new ListItem().setViewType(11));
                                                    nativeAdToggle = 1;
                                                }
                                                else if (nativeAdToggle == 1) {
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
                            // A failed HTTP status reopens paging, and since pageNumber is
                            // unchanged the next downward scroll to the end asks for the same page
                            // again.
                            canLoadMore = true;
                        }

                        loadMoreLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<ListItem>> call, Throwable t) {
                        loadMoreLayout.setVisibility(View.GONE);
                        // Transport failures also reopen paging without advancing pageNumber, so
                        // the retry asks for the same page.
                        canLoadMore = true;
                    }
                });
    }

    /**
     * Fetches the page at pageNumber and, if it has items, replaces the list with it; callers
     * reset pageNumber, adCounter and canLoadMore beforehand, since this method does not.
     */
    public void loadFirstPage() {

        // All three content views are hidden while the spinner runs, and each callback outcome
        // shows exactly one of them again.
        swipeRefresh.setRefreshing(true);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

            ApiClient.getClient()
                .create(ApiService.class)
                .searchFullscreens(sortOrder, language, pageNumber,searchQuery)
                .enqueue(new Callback<List<ListItem>>() {
                    @Override
                    public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                        swipeRefresh.setRefreshing(false);
                        ApiClient.handleResponse(AllFullScreenSearchActivity.this, response);
                        if (response.isSuccessful()) {

                            if (response.body().size() != 0) {

                                // The list is replaced, not appended, and only when the page has
                                // items; an empty answer leaves items as they were and shows the
                                // empty image.
                                items.clear();
                                for (int i = 0; i < response.body().size(); i++) {
                                    items.add(response.body().get(i).setViewType(2));

                                    if (nativeAdsEnabled) {
                                        adCounter++;
                                        if (adCounter == adInterval) {
                                            adCounter = 0;

                                            if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                                items.add(new ListItem().setViewType(11));
                                            }
                                            else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                                items.add(new ListItem().setViewType(6));
                                            }
                                            else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                                // Alternate between the two native ad types
                                                if (nativeAdToggle == 0) {
                                                    items.add(new ListItem().setViewType(11));
                                                    nativeAdToggle = 1;
                                                }
                                                else if (nativeAdToggle == 1) {
                                                    items.add(new ListItem().setViewType(6));
                                                    nativeAdToggle = 0;
                                                }
                                            }
                                        }
                                    }
                                }

                                adapter.notifyDataSetChanged();

                                // After page 0 this becomes 1, so the first loadNextPage asks for
                                // page 1.
                                pageNumber++;

                                hasLoaded = true;
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            errorLayout.setVisibility(View.GONE);
                        }
                        else {
                            // Unsuccessful statuses and transport failures both end on the error
                            // layout, whose button calls loadFirstPage again.
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ListItem>> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });



    }

    @Override
    public void onBackPressed() {
        // When fromScreen is set, MainActivity is started explicitly before this one finishes,
        // and the interstitial follows. Otherwise the default back handling applies.
        if(fromScreen != null){
            Intent intent = new Intent(AllFullScreenSearchActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
            maybeShowInterstitial();
        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the starting intent has no extras, so the caller must pass
        // the search text under the key query.
        final Bundle bundle = getIntent().getExtras();

        // Assigned before loadFirstPage runs, because its callbacks read ADMIN_NATIVE_TYPE through
        // prefs.
        prefs = new PreferenceStore(getApplicationContext());
        language = prefs.getString("LANGUAGE_DEFAULT");


        searchQuery = bundle.getString("query");


        // The layout must be set before the toolbar lookup and initViews, which find their views
        // in it.
        setContentView(R.layout.activity_all_full_screen_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(searchQuery + " Fullscreen videos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: initViews creates swipeRefresh, the adapter and the other views that
        // loadFirstPage and setupSwipeRefresh use.
        initViews();
        loadFirstPage();
        setupSwipeRefresh();

        removeAdsText = findViewById(R.id.ads_remove_tv);
        removeAdsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsRemoveHelper.open(AllFullScreenSearchActivity.this);
            }
        });
        // Subscribers get no banner, and the container is left empty.
        if (!isSubscribed()) {
            setupBannerAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the nav_latest and nav_popular sort items handled below.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // Ordering
            case R.id.nav_latest:
                // Both sort entries do the same reset as pull-to-refresh with a new sortOrder, and
                // the changed order also makes loadNextPage drop any answer still in flight for
                // the old order.
                sortOrder       = "created";
                items.clear();
                adapter.notifyDataSetChanged();

                pageNumber      = 0;
                adCounter       = 0;
                canLoadMore     = true;

                loadFirstPage();
                return true;

            case R.id.nav_popular:
                sortOrder       = "downloads";


                items.clear();
                adapter.notifyDataSetChanged();

                pageNumber      = 0;
                adCounter       = 0;
                canLoadMore     = true;

                loadFirstPage();
                return true;


            case android.R.id.home:
                // Up repeats the back handling, including the default path through
                // super.onBackPressed.
                if(fromScreen != null){
                    Intent intent = new Intent(AllFullScreenSearchActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                    maybeShowInterstitial();
                }
                else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;

            default:
                // Items not handled here go to the default handling.
                return super.onOptionsItemSelected(item);

        }
    }

}
