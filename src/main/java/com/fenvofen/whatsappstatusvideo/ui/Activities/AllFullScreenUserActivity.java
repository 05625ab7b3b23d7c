/*
 * Shows one profile's fullscreen video items in a two-column grid that loads page by page through
 * Retrofit, with optional native ad rows mixed in. onCreate reads the profile id and name from the
 * launching intent and the stored user id and language. It then calls setupViews to build the grid
 * and scroll listener, loadFirstPage to fetch the first page, and setupSwipeRefresh to wire
 * pull-to-refresh. Scrolling to the end calls loadNextPage, which appends to the items list the
 * adapter renders. pageNumber, itemsSinceAd and canLoadMore carry paging and ad-spacing state
 * between calls, and refresh and the sort menu reset them before reloading.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import com.fenvofen.whatsappstatusvideo.R;

import java.util.ArrayList;
import java.util.List;

public class AllFullScreenUserActivity extends AppCompatActivity {

    private GridLayoutManager layoutManager;
    /**
     * Shared with the adapter: content items are tagged view type 2, and ad placeholders are
     * tagged 11 or 6.
     */
    private List<ListItem> items = new ArrayList<>();
    private FullScreenAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView adsRemoveText;

    /**
     * Next page to request; it advances only after a successful, non-empty page.
     */
    private Integer pageNumber = 0;
    /**
     * Replaced in onCreate by the stored LANGUAGE_DEFAULT value.
     */
    private String language = "0";
    /**
     * Either "created" or "downloads", switched by the options menu.
     */
    private String sortOrder = "created";
    private Boolean hasLoaded;

    /**
     * Holds -1 when the stored ID_USER is not a number, so the own-list request is chosen only if
     * profileId is also -1.
     */
    private int userId;

    private int profileId;
    private String profileName;

    private int firstVisibleItem ;
    private int totalItemCount;
    private int visibleItemCount;

    /**
     * Gate that allows one next-page request at a time; it is cleared before a request and set
     * again by the callbacks or by a reset.
     */
    private boolean canLoadMore = true;

    /**
     * Counts content items added since the last ad placeholder and carries over between pages.
     */
    private Integer itemsSinceAd = 0;
    /**
     * Defaults to 8; setupViews overrides it from ADMIN_NATIVE_LINES when ads are on.
     */
    private Integer nativeAdInterval = 8;
    private PreferenceStore prefs;

    private Boolean showAds = false;

    private ImageView emptyImage;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;

    /**
     * Alternates between 0 and 1 in "BOTH" mode and is never reset, so the alternation continues
     * across pages and refreshes.
     */
    private Integer nativeAdToggle = 0;

    /**
     * Non-null when the intent carried a "from" extra; it then makes back and home navigation open
     * MainActivity.
     */
    private String fromScreen = null;

    /**
     * Called on both exits that open MainActivity, after finish().
     */
    private void showAdIfUnsubscribed() {
        if(!isSubscribed()) {
            AdHelper.show();
        }
    }

    public boolean isSubscribed() {
        PreferenceStore prefs = new PreferenceStore(getApplicationContext());
        // Reads the preference on each call and counts only the exact string "TRUE" as subscribed.
        return prefs.getString("SUBSCRIBED").equals("TRUE");
    }


    public void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and counters are reset before reloading, so page 0 replaces the old
                // content and ad spacing starts over.
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadFirstPage();
            }
        });
    }

    public void setupViews() {

        PreferenceStore prefs = new PreferenceStore(getApplicationContext());


        // Any value other than "FALSE" enables ads, and parseInt then throws NumberFormatException
        // if ADMIN_NATIVE_LINES is not an integer.
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            showAds = true;

            nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
        }

        // A subscription overrides the admin setting and turns ads off.
        if (prefs.getString("SUBSCRIBED").equals("TRUE")) {
            showAds = false;
        }
        // LOAD UI ELEMENTS
        emptyImage = findViewById(R.id.imageView_empty_category);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);
        Button tryAgainBtn = findViewById(R.id.button_try_again);
        tryAgainBtn.setOnClickListener(v -> loadFirstPage());
        swipeRefreshLayout = findViewById(R.id.swipe_refreshl_image_category);
        errorLayout = findViewById(R.id.linear_layout_page_error);

        recyclerView = findViewById(R.id.recycler_view_image_category);
        // SET DESIRED RECYCER VIEW
        layoutManager = new GridLayoutManager(this, 2);

        // SET NATIVE ADS VIEW IF NECESSARY
        if (showAds) {
            layoutManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.VERTICAL,false);
            // every (interval + 1)-th row is a native ad spanning both columns
            GridLayoutManager.SpanSizeLookup span  = new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // With nativeAdInterval 8, position 8 gives (8+1)%9 == 0 and spans both
                    // columns. This matches the loaders, which insert an ad after every 8 content
                    // items, at indices 8, 17 and so on.
                    if((position+1)%(nativeAdInterval+1) == 0)
                    {
                        return 2;
                    }
                    else
                    {
                        return 1;
                    }
                }
            };

            layoutManager.setSpanSizeLookup(span);
        } else {
            // No span lookup is set here, so every cell takes one column.
            layoutManager = new GridLayoutManager(getApplicationContext(), 2, LinearLayoutManager.VERTICAL,false);
        }

        new LoadingDialog.AdLoaderBuilder(this).setRecyclerView(recyclerView).setLayout(R.layout.dialog_view).build();
        adapter = new FullScreenAdapter(items, AllFullScreenUserActivity.this);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked, so scrolling up never starts a load.
                if (dy > 0) //check for scroll down
                {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition() ;

                    if (canLoadMore) {
                        // Example: first visible 14 and 6 visible children with 20 items gives 20
                        // >= 20, so the next page is requested.
                        if ((firstVisibleItem+visibleItemCount) >= totalItemCount) {
                            // Cleared before the call so later scroll events during the request
                            // don't start duplicate loads.
                            canLoadMore = false;
                            loadNextPage();
                        }
                    }
                }
            }
        });

    }

    public void loadNextPage() {

        loadMoreLayout.setVisibility(View.VISIBLE);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // When the profile id equals the stored user id, the user's own list is requested.
        // Otherwise the list filtered by language and category is requested. The same choice is
        // made in loadFirstPage.
        Call<List<ListItem>> call = (profileId == userId) ? apiService.getMyFullscreens(pageNumber, userId) : apiService.getFullscreensByUser(sortOrder, language, profileId, pageNumber);
        // An answer that comes after a sort change or refresh has reset the list is not appended.
        final Integer askedPage = pageNumber;
        final String askedOrder = sortOrder;

        call.enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {

                ApiClient.handleResponse(AllFullScreenUserActivity.this, response);

                // A successful answer that is stale matches neither branch, so canLoadMore keeps
                // the true value that the reset set.
                if (response.isSuccessful() && askedPage.equals(pageNumber) && askedOrder.equals(sortOrder)) {
                    if(response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {

                                items.add(response.body().get(i).setViewType(2));

                                if (showAds) {
                                    itemsSinceAd += 1;

                                    // Once the counter reaches the interval, one placeholder is
                                    // appended after the current content item and the count
                                    // restarts at zero.
                                    if (itemsSinceAd == nativeAdInterval) {
                                        itemsSinceAd = 0;

                                        // LOAD ADMOB NATIVE ADS
                                        if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                            items.add(new ListItem().setViewType(11));
                                        }
                                        // LOAD FACEBOOK NATIVE ADS
                                        else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                            items.add(new ListItem().setViewType(6));
                                        } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                            // In "BOTH" mode the placeholders alternate, first
                                            // type 11, then 6, then 11.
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
                        // The page advances only here, so an empty or failed page is asked for
                        // again by the next load.
                        pageNumber++;

                        // An empty page leaves canLoadMore false, so scrolling loads nothing more
                        // until a refresh or menu reload resets it. A failed page is re-enabled.
                        canLoadMore = true;
                    }
                } else if (!response.isSuccessful()) {
                    canLoadMore = true;
                }

                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }
        });
    }

    public void loadFirstPage() {
        // All three content areas are hidden while the spinner shows; the callbacks reveal exactly
        // one of them.
        swipeRefreshLayout.setRefreshing(true);
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        // Callers reset pageNumber to 0 before calling, but the try-again button calls this
        // without a reset and requests whatever pageNumber holds.
        Call<List<ListItem>> call = (profileId == userId) ? apiService.getMyFullscreens(pageNumber, userId) : apiService.getFullscreensByUser(sortOrder, language, profileId, pageNumber);

        call.enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                swipeRefreshLayout.setRefreshing(false);

                ApiClient.handleResponse(AllFullScreenUserActivity.this, response);
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {

                        // The clear happens only once data arrives, so an empty or failed answer
                        // leaves the old list in memory. itemsSinceAd is not reset here; callers
                        // reset it.
                        items.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            items.add(response.body().get(i).setViewType(2));

                            if (showAds) {
                                itemsSinceAd += 1;

                                if (itemsSinceAd == nativeAdInterval) {
                                    itemsSinceAd = 0;

                                    // LOAD ADMOB NATIVE ADS
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        items.add(new ListItem().setViewType(11));
                                    }
                                    // LOAD FACEBOOK NATIVE ADS
                                    else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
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

                        hasLoaded = true;
                        emptyImage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    } else {
                        // An empty first page shows the empty image, and pageNumber stays
                        // unchanged.
                        emptyImage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }

                    errorLayout.setVisibility(View.GONE);

                } else {

                    // An unsuccessful HTTP answer shows the error layout, whose button calls this
                    // method again.
                    emptyImage.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                }

            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                emptyImage.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When opened with a "from" extra, this goes to MainActivity and closes itself instead of
        // returning to the previous screen.
        if (fromScreen != null) {
            startActivity(new Intent(AllFullScreenUserActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);

            finish();

            showAdIfUnsubscribed();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() returns null when the intent has no extras.
        Bundle extras = getIntent().getExtras();

        prefs = new PreferenceStore(getApplicationContext());

        language = prefs.getString("LANGUAGE_DEFAULT");

        try {
            userId = Integer.parseInt(prefs.getString("ID_USER"));
        } catch (Exception e) {
            userId = -1;
        }

        // The launching intent must carry extras, because they are dereferenced directly. A missing
        // "id" gives 0.
        profileId = extras.getInt("id");
        fromScreen = extras.getString("from");
        profileName = extras.getString("name");
        extras.getString("image");

        setContentView(R.layout.activity_all_full_screen_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A missing "name" extra makes string concatenation produce "null Fullscreen videos".
        toolbar.setTitle(profileName+" Fullscreen videos");

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setupViews must run before loadFirstPage, because loadFirstPage uses the swipe layout,
        // the empty image, the grid and the error layout that setupViews looks up.
        setupViews();
        loadFirstPage();
        setupSwipeRefresh();

        adsRemoveText = findViewById(R.id.ads_remove_tv);
        // Tapping the remove-ads text hands off to AdsRemoveHelper with this activity.
        adsRemoveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdsRemoveHelper.open(AllFullScreenUserActivity.this);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the nav_popular and nav_latest items handled in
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

        // Both sort items reset the same state as pull-to-refresh and then reload with the new
        // sortOrder. Because the order changes, any next-page answer still in flight is dropped.
        switch (item.getItemId()) {
            case R.id.nav_popular:
                sortOrder = "downloads";
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadFirstPage();

                return true;
            case R.id.nav_latest:
                sortOrder = "created";
                items.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 0;
                itemsSinceAd = 0;
                canLoadMore = true;
                loadFirstPage();

                return true;
            // The toolbar up arrow follows the same two paths as onBackPressed.
            case android.R.id.home:
                if (fromScreen != null) {
                    startActivity(new Intent(AllFullScreenUserActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);

                    finish();

                    showAdIfUnsubscribed();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                }

                return true;
            default:
                // Unhandled items go to the default AppCompatActivity handling.
                return super.onOptionsItemSelected(item);
        }
    }

}
