/*
 * Builds the home screen: a toolbar with search and menu actions, a profile avatar, and one
 * RecyclerView filled by two Retrofit requests, plus a subscription banner driven by the billing
 * library. onCreateView wires the views first; then loadStatuses fills the featured, category and
 * slider sections while loadFeed appends status pages, and both write into lists handed to
 * StatusAdapter. Scrolling near the end calls loadFeed again, gated by canLoadMore, and
 * swipe-to-refresh or the retry button clears every list and restarts both requests. Billing
 * connects after the views exist and shows a subscription price. An acknowledged purchase stores
 * SUBSCRIBED in PreferenceStore, which turns off native ad rows the next time the views are set
 * up.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableList;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.AllFullScreenSearchActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.LanguageActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.LoginActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.MainActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.SupportActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.UserActivity;
import com.fenvofen.whatsappstatusvideo.whatsapp.WhatsappActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import adapters.StatusAdapter;
import api.ApiClient;
import api.ApiService;
import dialogs.LoadingDialog;
import model.Category;
import model.CategoryItem;
import model.FirstResponse;
import model.ListItem;
import model.User;
import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StatusAdapter adapter;
    /**
     * Scratch values for the scroll listener, refreshed on each downward scroll and read only
     * there.
     */
    private int firstVisibleItem;
    private int totalItems;
    private int visibleItemCount;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private Button tryAgainButton;
    private RelativeLayout loadMoreLayout;
    private View rootView;
    private RelativeLayout proVersionLayout;
    private TextView proVersionText;

    /**
     * Built in setupViews and passed to StatusAdapter; nothing else in this class uses it.
     */
    private LoadingDialog nativeAds;
    /**
     * Chooses the next native ad view type when ADMIN_NATIVE_TYPE is BOTH: 0 means type 11 and 1
     * means type 6. It is not reset on refresh.
     */
    private Integer nativeAdToggle = 0;

    private LinearLayout whatsappStatusButton;
    /**
     * Incremented after each non-empty answer from either request and reset to 0 on refresh;
     * neither request here sends it.
     */
    private Integer pageNumber = 0;
    /**
     * Language code from LANGUAGE_DEFAULT, read once in onCreateView and sent with both requests.
     */
    private String language = "0";
    /**
     * Gate for the scroll listener. It is set false when a page request starts and set back to
     * true on failure, on an error status or when items arrive. A successful empty page leaves it
     * false, so scrolling stops asking for pages until a refresh.
     */
    private boolean canLoadMore = true;

    private CircleImageView profileImage;
    private PreferenceStore prefs;

    private com.android.billingclient.api.BillingClient billingClient;
    private com.android.billingclient.api.BillingFlowParams billingFlowParams;

    private List<ListItem> sliderItems = new ArrayList<>();
    private List<ListItem> feedItems = new ArrayList<>();
    private List<Category> categoryItemsExclusive = new ArrayList<>();
    private List<Category> featuredStatuses = new ArrayList<>();
    /**
     * Counts feed items added since the last native ad row and carries over between pages: with an
     * interval of 8 and a first page of 5 items, the 3rd item of the next page brings the ad.
     */
    private Integer nativeAdCounter = 0;
    /**
     * Default gap of 8 items, replaced by ADMIN_NATIVE_LINES when native ads are on.
     */
    private Integer nativeAdInterval = 8;
    private Boolean showNativeAds = false;
    private List<CategoryItem> categoryItems = new ArrayList<>();
    private List<User> trendingItems = new ArrayList<>();

    public HomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Must be set before setupViews, which reads ADMIN_NATIVE_TYPE and ADMIN_NATIVE_LINES
        // through this field.
        prefs = new PreferenceStore(getActivity());
        language = prefs.getString("LANGUAGE_DEFAULT");
        toolbar = rootView.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        proVersionLayout = rootView.findViewById(R.id.pro_version);
        proVersionText = rootView.findViewById(R.id.tv_pro_version);

        whatsappStatusButton = rootView.findViewById(R.id.openWhatsappStatus);

        whatsappStatusButton.setOnClickListener(this::openWhatsapp);

        profileImage = rootView.findViewById(R.id.profiles);

        // A second store shadows the field here. With it, the avatar loads IMAGE_USER only when
        // LOGGED is exactly "TRUE"; otherwise, and on any load error, it shows the bundled profile
        // drawable, center-cropped.
        PreferenceStore prefs = new PreferenceStore(requireContext());

        (prefs.getString("LOGGED").equals("TRUE")
                ? com.bumptech.glide.Glide.with(getContext()).load(prefs.getString("IMAGE_USER"))
                : com.bumptech.glide.Glide.with(getContext()).load(R.drawable.profile))
                .placeholder(R.drawable.profile)
                .error(R.drawable.profile)
                .centerCrop()
                .into(profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read again at click time, so a login made after the view was
                // built is honoured.
                PreferenceStore prefs = new PreferenceStore(requireContext());
                if (prefs.getString("LOGGED").equals("TRUE")) {
                    Intent intent = new Intent(requireContext(), UserActivity.class);
                    // ID_USER must hold a decimal integer, or Integer.parseInt throws
                    // NumberFormatException.
                    intent.putExtra("id", Integer.parseInt(prefs.getString("ID_USER")));
                    intent.putExtra("image", prefs.getString("IMAGE_USER"));
                    intent.putExtra("name", prefs.getString("NAME_USER"));
                    startActivity(intent);
                    // Applies the enter and exit animations to this transition only; the login
                    // branch keeps the default transition.
                    getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent intent = new Intent(requireContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Order matters: setupViews assigns swipeRefresh, tryAgainButton, loadMoreLayout and
        // adapter, which setupListeners, loadStatuses and loadFeed all use.
        setupViews();
        setupListeners();
        loadStatuses();
        // Both requests are sent at once and may answer in either order.
        loadFeed();

        // The listener receives purchases completed in the billing flow; the billing library
        // requires enablePendingPurchases before build.
        billingClient = com.android.billingclient.api.BillingClient.newBuilder(getActivity())
                .enablePendingPurchases()
                .setListener(this::onPurchasesUpdated)
                .build();

        // Connects once billingClient exists. onResume also uses this client, and the Fragment
        // lifecycle runs onCreateView before onResume.
        reconnectBilling();

        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        // The action_search item in menu_home must carry an AppCompat SearchView as its action
        // view, or this cast fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting passes the query to the full-screen search activity in the "query"
                // extra; returning true marks the event as handled.
                Intent intent = new Intent(getActivity(), AllFullScreenSearchActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing
                // filters as the user types.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other item goes to the superclass.
        if (item.getItemId() == R.id.action_support) {
            startActivity(new Intent(getActivity(), SupportActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.action_report) {
            MainActivity.showReportDialog(getActivity());
            return true;
        }
        if (item.getItemId() == R.id.action_language) {
            startActivity(new Intent(getActivity(), LanguageActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupListeners() {
        // Both reset handlers clear every list given to StatusAdapter, reset the ad counter and
        // page state, and send both requests again. nativeAdToggle and showNativeAds keep their
        // values.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The lists are cleared and the adapter notified before the new requests go out,
                // so rows from the old data are gone before new pages arrive.
                sliderItems.clear();
                featuredStatuses.clear();
                feedItems.clear();
                categoryItems.clear();
                trendingItems.clear();
                adapter.notifyDataSetChanged();
                nativeAdCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                loadStatuses();
                loadFeed();
            }
        });
        // Same reset as the swipe refresh, started from the retry button in the error layout.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderItems.clear();
                featuredStatuses.clear();
                feedItems.clear();
                categoryItems.clear();
                trendingItems.clear();
                adapter.notifyDataSetChanged();
                nativeAdCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                loadStatuses();
                loadFeed();
            }
        });
    }

    private void setupViews() {
        // Native ads are on for any ADMIN_NATIVE_TYPE other than "FALSE"; ADMIN_NATIVE_LINES must
        // then be an integer string, or parseInt throws.
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            showNativeAds = true;
            nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
        }
        PreferenceStore prefs2 = new PreferenceStore(requireContext().getApplicationContext());
        // A stored subscription overrides the admin setting and hides native ad rows. This flag is
        // read only when the views are set up.
        if (prefs2.getString("SUBSCRIBED").equals("TRUE")) {
            showNativeAds = false;
        }

        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefresh = rootView.findViewById(R.id.swipe_refreshl_status_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        recyclerView = rootView.findViewById(R.id.recycler_view_status_fragment);
        // Kept in a field because the scroll listener reads row positions from it.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        nativeAds = new LoadingDialog.AdLoaderBuilder(requireContext())
                .setRecyclerView(recyclerView)
                .setLayout(R.layout.dialog_view)
                .build();
        // The adapter receives the feed, featured, category, slider and trending lists that the
        // load callbacks and the refresh handlers fill and clear.
        adapter = new StatusAdapter(feedItems, featuredStatuses, getActivity(), nativeAds, categoryItems, sliderItems, 0, "", "", "home", trendingItems);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can start a load; a dy of 0 or less is ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItems = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (canLoadMore) {
                        // Loads when the last visible row reaches the end: first visible 12 plus 5
                        // visible is 17, which meets a total of 17.
                        if (firstVisibleItem + visibleItemCount >= totalItems) {
                            // The gate is cleared before the request, so later scroll events send
                            // no duplicate request while this one is in flight.
                            canLoadMore = false;
                            loadFeed();
                        }
                    }
                }
            }
        });
    }

    private void openWhatsapp(View view) {
        getActivity().startActivity(new Intent(getActivity(), WhatsappActivity.class));
    }

    public void loadStatuses() {
        // The spinner stays on until one of the callbacks below turns it off.
        swipeRefresh.setRefreshing(true);

        ApiClient.getClient().create(ApiService.class).getFirstByLanguage(language).enqueue(new retrofit2.Callback<FirstResponse>() {
            @Override
            public void onFailure(retrofit2.Call<FirstResponse> call, Throwable t) {
                // A network failure shows the error layout with its retry button and hides the
                // list.
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onResponse(retrofit2.Call<FirstResponse> call, retrofit2.Response<FirstResponse> response) {

                // Called for every response, before the success check.
                ApiClient.handleResponse(getActivity(), response);

                if (response.isSuccessful()) {
                    // The answer counts as content when any of the featured, category, slider or
                    // exclusive lists is non-empty. Exclusive entries are only checked here and
                    // are not stored.
                    if (response.body().getFeatured().size() != 0 || response.body().getCategoryItems().size() != 0 || response.body().getSlider().size() != 0 || response.body().getExclusive().size() != 0) {
                        // At most 8 featured entries; a trailing null marks that more exist
                        for (int i = 0; i < response.body().getFeatured().size(); i++) {
                            // With 10 featured entries, indices 0 to 7 are copied; at i = 8 a null
                            // is added and the loop stops, giving 9 entries. With exactly 8
                            // entries no null is added.
                            if (i >= 8) {
                                featuredStatuses.add(null);
                                break;
                            }
                            featuredStatuses.add(response.body().getFeatured().get(i));
                        }
                        // Marker rows whose view type tells the adapter which section to show.
                        // They go on top, ahead of any statuses that the feed answer brought first.
                        int sectionRow = 0;
                        if (response.body().getFeatured().size() > 0) {
                            // sectionRow advances after each marker. With featured and slider
                            // present but no categories, the featured marker lands at 0 and the
                            // slider marker at 1.
                            feedItems.add(sectionRow++, new ListItem().setViewType(1));
                        }
                        for (int i = 0; i < response.body().getCategoryItems().size(); i++) {
                            categoryItems.add(response.body().getCategoryItems().get(i));
                        }
                        if (response.body().getCategoryItems().size() > 0) {
                            feedItems.add(sectionRow++, new ListItem().setViewType(8));
                        }
                        for (int i = 0; i < response.body().getSlider().size(); i++) {
                            sliderItems.add(response.body().getSlider().get(i).setViewType(1));
                        }

                        if (response.body().getSlider().size() > 0) {
                            feedItems.add(sectionRow, new ListItem().setViewType(10));
                        }

                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                        adapter.notifyDataSetChanged();

                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // A successful answer whose four lists are all empty hides both the list
                        // and the error layout.
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-success status shows the error layout, just as a network failure does.
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public void loadFeed() {
        // The load-more indicator stays visible for the whole request and is hidden by both
        // callbacks.
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiService.class).getStatusesByRandom(language).enqueue(new retrofit2.Callback<List<ListItem>>() {
            @Override
            public void onFailure(retrofit2.Call<List<ListItem>> call, Throwable t) {
                // A failure reopens the gate, so the next downward scroll tries again.
                loadMoreLayout.setVisibility(View.GONE);
                canLoadMore = true;
            }

            @Override
            public void onResponse(retrofit2.Call<List<ListItem>> call, retrofit2.Response<List<ListItem>> response) {
                if (response.isSuccessful()) {
                    // Items are appended after any section markers already at the top. An empty
                    // list changes nothing and leaves canLoadMore false.
                    if (response.body().size() != 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            feedItems.add(response.body().get(i));
                            if (showNativeAds) {
                                nativeAdCounter = nativeAdCounter + 1;

                                // Every nativeAdInterval items a native ad row is inserted; BOTH alternates the two kinds
                                if (nativeAdCounter == nativeAdInterval) {
                                    // The counter resets before the ad is inserted, so the next ad
                                    // comes after another full interval: with 8 the rows run 8
                                    // items, ad, 8 items, ad. An unrecognised ADMIN_NATIVE_TYPE
                                    // inserts no row but still resets the counter.
                                    nativeAdCounter = 0;
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        feedItems.add(new ListItem().setViewType(11));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        feedItems.add(new ListItem().setViewType(6));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                                        // Starting from 0, BOTH yields type 11, then 6, then 11
                                        // across successive ad slots, and the sequence continues
                                        // across refreshes.
                                        if (nativeAdToggle == 0) {
                                            feedItems.add(new ListItem().setViewType(11));
                                            nativeAdToggle = 1;
                                        } else if (nativeAdToggle == 1) {
                                            feedItems.add(new ListItem().setViewType(6));
                                            nativeAdToggle = 0;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                    }
                } else {
                    canLoadMore = true;
                }
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    private void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        // Only an OK result (code 0) with a non-null list is processed, and each purchased item in
        // it is acknowledged.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == 1) { // PURCHASED state
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    private void onSubscriptionsQueried(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : purchases) {
                // Run from onResume. Unlike onPurchasesUpdated, it skips purchases that are
                // already acknowledged, so returning to the screen does not acknowledge the same
                // purchase twice.
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) { // PURCHASED state
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    /**
     * The view argument is unused; the flow starts for the product that was bound when the banner
     * listener was set.
     */
    private void onAdsRemovalClicked(com.android.billingclient.api.ProductDetails productDetails, View view) {
        launchPurchaseFlow(productDetails);
    }

    private void onTestShareClicked(com.android.billingclient.api.ProductDetails productDetails, View view) {
        launchPurchaseFlow(productDetails);
    }

    private void onProductDetails(com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.ProductDetails> productDetailsList) {
        // Both products write the same text view and the same banner listener, so when both come
        // back, the later one in the list decides what the banner shows and what it buys.
        for (com.android.billingclient.api.ProductDetails productDetails : productDetailsList) {

            String productId = productDetails.getProductId();
            if (productId.equals("ads_removal")) {
                List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> productDetailsOfferList = productDetails.getSubscriptionOfferDetails();
                Log.d("testOffer", productDetailsOfferList.get(0).getOfferToken());
                // Shows the formatted price from the first pricing phase of the first offer.
                proVersionText.setText(productDetailsOfferList.get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                proVersionLayout.setOnClickListener(view1 -> {
                    onAdsRemovalClicked(productDetails, view1);
                });
            }

            // For this product the banner shows the second offer's first phase with " Per Month"
            // appended, while launchPurchaseFlow still buys with the first offer's token.
            if (productId.equals("test_id_shar")) {
                List<com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> productDetailsOfferList = productDetails.getSubscriptionOfferDetails();
                Log.d("testOffer", productDetailsOfferList.get(1).getOfferToken());
                proVersionText.setText(productDetailsOfferList.get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + " Per Month");
                proVersionLayout.setOnClickListener(view1 -> {
                    onTestShareClicked(productDetails, view1);
                });
            }
        }
    }

    private void onPurchaseAcknowledged(com.android.billingclient.api.BillingResult billingResult) {
        // On an OK result the subscription flag is written to the application-context store that
        // setupViews reads. Ad rows already in the current feed stay until the views are set up
        // again.
        if (billingResult.getResponseCode() == 0) {
            PreferenceStore prefs = new PreferenceStore(getActivity().getApplicationContext());
            prefs.putString("SUBSCRIBED", "TRUE");
            Toast.makeText(getActivity(), "You have successfully Subscribed For 30 Days.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A successful connection queries product details to fill the banner; a disconnect starts a
     * new connection from inside the listener.
     */
    void reconnectBilling() {
        billingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    queryProductDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Retry connection
                reconnectBilling();
            }
        });
    }

    void launchPurchaseFlow(com.android.billingclient.api.ProductDetails productDetails) {

        // Subscription products need an offer token; the first offer is used
        ImmutableList<com.android.billingclient.api.BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );

        billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Opens the billing flow over the host activity; its outcome arrives in
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(getActivity(), billingFlowParams);
    }

    void queryProductDetails() {
        // Both products are requested as subscriptions in one call, and onProductDetails receives
        // whichever come back.
        ImmutableList<com.android.billingclient.api.QueryProductDetailsParams.Product> productList = ImmutableList.of(
                com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("ads_removal")
                        .setProductType("subs")
                        .build(),
                com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("test_id_shar")
                        .setProductType("subs")
                        .build()
        );

        com.android.billingclient.api.QueryProductDetailsParams params = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            onProductDetails(billingResult, productDetailsList);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, owned subscriptions are fetched so that any still
        // unacknowledged ones get acknowledged.
        billingClient.queryPurchasesAsync(com.android.billingclient.api.QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, purchasesList) -> {
            onSubscriptionsQueried(billingResult, purchasesList);
        });
    }

    void acknowledgePurchase(Purchase purchase) {
        com.android.billingclient.api.AcknowledgePurchaseParams params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Acknowledgement runs asynchronously and onPurchaseAcknowledged receives its result,
        // while the log lines below run right away.
        billingClient.acknowledgePurchase(params, billingResult -> onPurchaseAcknowledged(billingResult));

        // Print out the details of the purchase
        android.util.Log.d("HomeFragment", "Purchase Time: " + purchase.getPurchaseTime());
        android.util.Log.d("HomeFragment", "Purchase OrderID: " + purchase.getOrderId());
    }
}
