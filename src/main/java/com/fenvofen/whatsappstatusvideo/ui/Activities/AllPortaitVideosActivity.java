/*
 * Shows a paged two-column grid of full-screen status videos from the API service, sorted by
 * creation or download count, in the default language stored in preferences. loadFirstPage fills
 * the list and switches between the list, the empty image and the error views. loadNextPage
 * appends later pages when a downward scroll reaches the end, and canLoadMore keeps only one such
 * request in flight. Both loaders share items, page, itemCounter and adToggle, and insert a
 * full-width native ad row after every adInterval videos when the admin preference enables ads and
 * the user is not subscribed. Swipe refresh and the sort menu reset that shared state before
 * reloading, while non-subscribers also get a banner and an interstitial when they leave.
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

public class AllPortaitVideosActivity extends androidx.appcompat.app.AppCompatActivity {

    private RecyclerView recyclerView;
    private FullScreenAdapter adapter;
    /**
     * Index of the next page to request. It starts at 0 and advances only after a successful
     * non-empty page, so an empty or failed page keeps the same index for the next attempt.
     */
    private Integer page = 0;
    /**
     * Sent with every request, and replaced in onCreate by the LANGUAGE_DEFAULT preference.
     */
    private String language = "0";
    /**
     * Sort key sent to the API, either "created" or "downloads" as chosen in the options menu.
     */
    private String order = "created";
    /**
     * In BOTH mode this picks the view type of the next ad row: 0 gives 11 and 1 gives 6, and each
     * ad row flips it.
     */
    private Integer adToggle = 0;
    /**
     * Backing list shared with the adapter, holding video rows and ad rows interleaved in display
     * order.
     */
    private List<ListItem> items = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout errorLayout;
    private ImageView emptyImage;
    private RelativeLayout loadMoreLayout;
    /**
     * Set to true once loadFirstPage has shown a non-empty page.
     */
    private Boolean hasLoaded;
    private TextView adsRemoveText;
    /**
     * True while a scroll may start a next-page request. It is cleared before the request and set
     * again on failure, on an unsuccessful response, on a non-empty page, or by a reset.
     */
    private boolean canLoadMore = true;
    private PreferenceStore prefs;

    private GridLayoutManager layoutManager;
    /**
     * Scroll metrics refreshed on each downward scroll to detect when the last item is on screen.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    private FrameLayout bannerContainer;
    private IronSourceBannerLayout bannerLayout;

    /**
     * Counts videos added since the last ad row. It is not reset between pages, so ad spacing
     * carries over page boundaries and restarts only on refresh or a sort change.
     */
    private Integer itemCounter = 0;

    // Number of video items between two native ad rows
    private Integer adInterval = 5;
    /**
     * True only when ADMIN_NATIVE_TYPE is not "FALSE" and the user is not subscribed; it is
     * decided once, in setupRecyclerView.
     */
    private Boolean showNativeAds = false;
    /**
     * When non-null, back navigation opens MainActivity instead of returning to the previous
     * screen.
     */
    private String sourceScreen = null;

    /**
     * Interstitials go only to users whose SUBSCRIBED preference is not "TRUE".
     */
    private void showInterstitialAd(){
        if (!isSubscribed()){
            AdHelper.show();
        }
    }

    /**
     * Creates the banner view, puts it at index 0 of the banner_ad container with full width and
     * wrapped height, and requests it. The listener shows the banner once it loads and empties the
     * container on a load failure, when its full screen is dismissed, or when the user leaves the
     * app through it.
     */
    private void loadBannerAd(){
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("Facebook_IS_CacheFlag","IMAGE");
        bannerContainer = findViewById(R.id.banner_ad);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        bannerContainer.addView(bannerLayout, 0, layoutParams);

        IronSource.loadBanner(bannerLayout, "DefaultBanner");

        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() { bannerLayout.setVisibility(View.VISIBLE); }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // The views are removed on the UI thread, because Android views may only be
                // changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {}

            @Override
            public void onBannerAdScreenPresented() {}

            @Override
            public void onBannerAdScreenDismissed() { bannerContainer.removeAllViews(); }

            @Override
            public void onBannerAdLeftApplication() { bannerContainer.removeAllViews(); }
        });
        IronSource.loadBanner(bannerLayout);
    }

    /**
     * Returns true only when the stored SUBSCRIBED string equals "TRUE"; any other value counts as
     * not subscribed.
     */
    public boolean isSubscribed() {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        if (!prefs.getString("SUBSCRIBED").equals("TRUE")) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * Pull to refresh empties the list and the adapter, rewinds page, the ad counter and the
     * load-more guard, then reloads from page 0 with the current order.
     */
    public void setupSwipeRefresh () {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                items.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                itemCounter=0;
                canLoadMore = true;
                loadFirstPage();
            }
        });
    }

    /**
     * Reads the ad settings before building the layout manager, because the span lookup depends on
     * showNativeAds and adInterval.
     */
    public void setupRecyclerView() {

        PreferenceStore prefs = new PreferenceStore(getApplicationContext());

        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            showNativeAds = true;
            // ADMIN_NATIVE_LINES counts grid rows, and each row holds two videos, so "3" gives an
            // interval of six. The string must parse as an integer, or parseInt throws.
            adInterval =Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES")) * 2;
        }

        // A subscription overrides the admin setting, so subscribers get a plain grid.
        if (prefs.getString("SUBSCRIBED").equals("TRUE")) {
            showNativeAds = false;
        }

        emptyImage = findViewById(R.id.imageView_empty_category);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        Button tryAgain = findViewById(R.id.button_try_again);
        // Retry reloads with the current page and order.
        tryAgain.setOnClickListener(v -> loadFirstPage());
        swipeRefresh = findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        recyclerView = findViewById(R.id.recycler_view_image_category);
        layoutManager = new GridLayoutManager(this, 2);

        if (showNativeAds) {
            layoutManager = new GridLayoutManager(getApplicationContext(),2,RecyclerView.VERTICAL,false);
            // Every (adInterval + 1)th position spans both columns. With adInterval 5, positions
            // 5, 11 and 17 return 2, which matches where the loaders insert ads after every five
            // videos. All other positions take one column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad rows take the full width of the grid
                    return (position + 1) % (adInterval + 1) == 0 ? 2 : 1;
                }
            });
        }else {
            layoutManager = new GridLayoutManager(getApplicationContext(),2,RecyclerView.VERTICAL,false);
        }

        new LoadingDialog.AdLoaderBuilder(this)
                .setRecyclerView(this.recyclerView)
                .setLayout(R.layout.dialog_view)
                .build();

        adapter = new FullScreenAdapter(items,this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Only downward scrolls are checked, so scrolling back up never triggers a request.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // This fires when the last adapter position is on screen. For example,
                        // with 20 items, first visible position 14 and 6 visible children, 14 + 6
                        // >= 20 starts the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Prevent the recyclerview to make several network calls
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
            }

        });
    }

    /**
     * Requests the current page. If the answer still matches the page and order in effect, it
     * appends the videos with their ad rows and advances page.
     */
    public void loadNextPage() {

        // The load-more indicator is hidden on failure and on any response.
        loadMoreLayout.setVisibility(View.VISIBLE);
        // An answer that comes after a sort change or refresh has reset the list is not appended.
        final Integer askedPage = page;
        final String askedOrder = order;
        ApiClient.getClient().create(ApiService.class).getStatusFullscreens(page,order,language).enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> vresponse) {

                ApiClient.handleResponse(AllPortaitVideosActivity.this, vresponse);
                // A successful but stale answer is dropped here. The refresh or sort change that
                // made it stale has already set canLoadMore back to true.
                if (vresponse.isSuccessful() && askedPage.equals(page) && askedOrder.equals(order)) {
                    if (vresponse.body().size() != 0) {
                        for (int i = 0; i < vresponse.body().size(); i++) {

                            items.add(vresponse.body().get(i).setViewType(2));
                            // The counter carries across pages. With adInterval 5 and pages of 8
                            // videos, page one gets an ad after its fifth video and ends with
                            // itemCounter at 3, so page two gets its ad after its second video.
                            if (showNativeAds) {
                                itemCounter++;
                                if (itemCounter==adInterval) {
                                    itemCounter = 0;
                                    // ADMOB adds view type 11, FACEBOOK adds type 6, and BOTH
                                    // alternates between them through adToggle.
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        items.add(new ListItem().setViewType(11));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        items.add(new ListItem().setViewType(6));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                        if (adToggle == 0) {
                                            items.add(new ListItem().setViewType(11));
                                            adToggle = 1;
                                        } else if (adToggle == 1) {
                                            items.add(new ListItem().setViewType(6));
                                            adToggle = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        // After an empty page canLoadMore stays false, and scrolling triggers no
                        // more requests until a refresh or order change resets it. A failed page
                        // re-enables loading.
                        canLoadMore = true;
                    }
                } else if (!vresponse.isSuccessful()) {
                    canLoadMore = true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the current page as the first page, hiding the list, the empty image and the error
     * layout while the refresh spinner runs. Callers that restart the list set page to 0
     * beforehand.
     */
    public void loadFirstPage() {
        swipeRefresh.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        ApiClient.getClient().create(ApiService.class).getStatusFullscreens(page,order,language).enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> vresponse) {
                swipeRefresh.setRefreshing(false);
                ApiClient.handleResponse(AllPortaitVideosActivity.this, vresponse);
                if (vresponse.isSuccessful()) {
                    if (vresponse.body().size() != 0) {
                        // The list is cleared here so a retry replaces the rows already shown
                        // rather than adding to them.
                        items.clear();
                        for (int i = 0; i < vresponse.body().size(); i++) {

                            items.add(vresponse.body().get(i).setViewType(2));
                            // Uses the same ad interleaving as loadNextPage and continues the
                            // shared itemCounter and adToggle.
                            if (showNativeAds) {
                                itemCounter++;
                                if (itemCounter==adInterval) {
                                    itemCounter = 0;
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        items.add(new ListItem().setViewType(11));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        items.add(new ListItem().setViewType(6));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                        if (adToggle == 0) {
                                            items.add(new ListItem().setViewType(11));
                                            adToggle = 1;
                                        } else if (adToggle == 1) {
                                            items.add(new ListItem().setViewType(6));
                                            adToggle = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        page++;
                        hasLoaded = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page shows the empty image and leaves page unchanged.
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    errorLayout.setVisibility(View.GONE);
                } else {
                    // An unsuccessful response is treated like a network failure and shows the
                    // error layout.
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (sourceScreen != null) {
            startActivity(new Intent(AllPortaitVideosActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras(); //get intent extras
        prefs = new PreferenceStore(getApplicationContext());
        language =prefs.getString("LANGUAGE_DEFAULT");

        setContentView(R.layout.activity_all_portait_videos);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("All Full screen videos");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setupRecyclerView();
        loadFirstPage();
        setupSwipeRefresh();
        adsRemoveText = findViewById(R.id.ads_remove_tv);
        this.adsRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsRemoveHelper.open(AllPortaitVideosActivity.this);
            }
        });
        // The banner is created only for non-subscribers.
        if (!isSubscribed()) {
            loadBannerAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                if (sourceScreen != null) {
                    showInterstitialAd();
                    startActivity(new Intent(AllPortaitVideosActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                }else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }
                return true;
            case R.id.nav_popular:
                order = "downloads";
                items.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                itemCounter = 0;
                canLoadMore = true;
                loadFirstPage();
                return true;
            case R.id.nav_latest:
                order = "created";
                items.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                itemCounter = 0;
                canLoadMore = true;
                loadFirstPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
