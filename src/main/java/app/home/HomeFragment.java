package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableList;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.LoginActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.UserActivity;
import com.fenvofen.whatsappstatusvideo.whatsapp.WhatsappActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import adapter.StatusAdapter;
import api.ApiClient;
import api.ApiService;
import dialog.LoadingDialog;
import model.Category;
import model.Category2;
import model.CategoryItem;
import model.FirstResponse;
import model.ListItem;
import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StatusAdapter adapter;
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

    private LoadingDialog nativeAds;
    private Integer nativeAdToggle = 0;

    private LinearLayout whatsappStatusButton;
    private Integer pageNumber = 0;
    private String language = "0";
    private boolean canLoadMore = true;

    private CircleImageView profileImage;
    private PreferenceStore prefs;

    private com.android.billingclient.api.a_2 billingClient;
    private com.android.billingclient.api.c_2 billingFlowParams;

    private List<ListItem> sliderItems = new ArrayList<>();
    private List<ListItem> feedItems = new ArrayList<>();
    private List<Category> categoryItemsExclusive = new ArrayList<>();
    private List<Category> featuredStatuses = new ArrayList<>();
    private Integer nativeAdCounter = 0;
    private Integer nativeAdInterval = 8;
    private Boolean showNativeAds = false;
    private List<CategoryItem> categoryItems = new ArrayList<>();
    private List<Category2> trendingItems = new ArrayList<>();

    public HomeFragment() {

    }

    @Override
    public void u0(Bundle savedInstanceState) {
        super.u0(savedInstanceState);
        E1(true);
    }

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        prefs = new PreferenceStore(l());
        language = prefs.getString("LANGUAGE_DEFAULT");
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((androidx.appcompat.app.c_2) l()).Y(toolbar);

        proVersionLayout = rootView.findViewById(R.id.pro_version);
        proVersionText = rootView.findViewById(R.id.tv_pro_version);

        whatsappStatusButton = rootView.findViewById(R.id.openWhatsappStatus);

        whatsappStatusButton.setOnClickListener(this::openWhatsapp);

        profileImage = (CircleImageView) rootView.findViewById(R.id.profiles);

        PreferenceStore prefs = new PreferenceStore(t1());

        (prefs.getString("LOGGED").toString().equals("TRUE")
                ? com.bumptech.glide.b_2.u(u()).u(prefs.getString("IMAGE_USER").toString())
                : com.bumptech.glide.b_2.u(u()).s(Integer.valueOf(R.drawable.profile)))
                .Z(R.drawable.profile)
                .i(R.drawable.profile)
                .c()
                .C0(profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore prefs = new PreferenceStore(t1());
                if (prefs.getString("LOGGED").toString().equals("TRUE")) {
                    Intent intent = new Intent(t1(), UserActivity.class);
                    intent.putExtra("id", Integer.parseInt(prefs.getString("ID_USER")));
                    intent.putExtra("image", prefs.getString("IMAGE_USER").toString());
                    intent.putExtra("name", prefs.getString("NAME_USER").toString());
                    O1(intent);
                    l().overridePendingTransition(R.anim.enter, R.anim.exit);
                } else {
                    Intent intent = new Intent(t1(), LoginActivity.class);
                    O1(intent);
                }
            }
        });

        setupViews();
        setupListeners();
        loadStatuses();
        loadFeed();

        billingClient = com.android.billingclient.api.a_2.c(l())
                .b()
                .c(this::onPurchasesUpdated)
                .a();

        reconnectBilling();

        return rootView;
    }

    @Override
    public void N1(boolean menuVisible) {
        super.N1(menuVisible);
    }

    private void setupListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.j_2() {
            @Override
            public void a() {
                sliderItems.clear();
                featuredStatuses.clear();
                feedItems.clear();
                categoryItems.clear();
                trendingItems.clear();
                adapter.i();
                nativeAdCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                loadStatuses();
                loadFeed();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sliderItems.clear();
                featuredStatuses.clear();
                feedItems.clear();
                categoryItems.clear();
                trendingItems.clear();
                adapter.i();
                nativeAdCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                loadStatuses();
                loadFeed();
            }
        });
    }

    private void setupViews() {
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            showNativeAds = true;
            nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
        }
        PreferenceStore prefs2 = new PreferenceStore(t1().getApplicationContext());
        if (prefs2.getString("SUBSCRIBED").equals("TRUE")) {
            showNativeAds = false;
        }

        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_load_more);
        tryAgainButton = (Button) rootView.findViewById(R.id.button_try_again);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refreshl_status_fragment);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_page_error);
        LinearLayout loadingLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_load_status_fragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_status_fragment);
        layoutManager = new LinearLayoutManager(l(), LinearLayoutManager.VERTICAL, false);
        nativeAds = new LoadingDialog.AdLoaderBuilder(t1())
                .setRecyclerView(recyclerView)
                .setLayout(R.layout.dialog_view)
                .build();
        adapter = new StatusAdapter(feedItems, featuredStatuses, l(), nativeAds, categoryItems, sliderItems, 0, "", "", "home", trendingItems);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.k(new RecyclerView.t_2() {
            @Override
            public void b(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    firstVisibleItem = layoutManager.J();
                    totalItems = layoutManager.Y();
                    visibleItemCount = layoutManager.Z1();
                    if (canLoadMore) {
                        if (firstVisibleItem + visibleItemCount >= totalItems) {
                            canLoadMore = false;
                            loadFeed();
                        }
                    }
                }
            }
        });
    }

    private void openWhatsapp(View view) {
        l().startActivity(new Intent(l(), WhatsappActivity.class));
    }

    public void loadStatuses() {
        swipeRefresh.setRefreshing(true);

        ApiClient.getClient().b(ApiService.class).getHome(language).w(new yf.d_2<FirstResponse>() {
            @Override
            public void a(yf.b_2<FirstResponse> call, Throwable t) {
            }

            @Override
            public void b(yf.b_2<FirstResponse> call, yf.t_2<FirstResponse> response) {

                ApiClient.checkResponse(l(), response);

                if (response.d()) {
                    if (response.a().getFeatured().size() != 0 || response.a().getCategoryItems().size() != 0 || response.a().getSlider().size() != 0 || response.a().getExclusive().size() != 0) {
                        // At most 8 featured entries; a trailing null marks that more exist
                        for (int i = 0; i < response.a().getFeatured().size(); i++) {
                            if (i >= 8) {
                                featuredStatuses.add(null);
                                break;
                            }
                            featuredStatuses.add(response.a().getFeatured().get(i));
                        }
                        // Marker rows whose view type tells the adapter which section to show
                        if (response.a().getFeatured().size() > 0) {
                            feedItems.add(new ListItem().setViewType(1));
                        }
                        for (int i = 0; i < response.a().getCategoryItems().size(); i++) {
                            categoryItems.add(response.a().getCategoryItems().get(i));
                        }
                        if (response.a().getCategoryItems().size() > 0) {
                            feedItems.add(new ListItem().setViewType(8));
                        }
                        for (int i = 0; i < response.a().getSlider().size(); i++) {
                            sliderItems.add(response.a().getSlider().get(i).setViewType(1));
                        }

                        if (response.a().getSlider().size() > 0) {
                            feedItems.add(new ListItem().setViewType(10));
                        }

                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                        adapter.i();

                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                adapter.i();
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    public void loadFeed() {
        loadMoreLayout.setVisibility(View.VISIBLE);
        ApiClient.getClient().b(ApiService.class).getStatuses(language).w(new yf.d_2<List<ListItem>>() {
            @Override
            public void a(yf.b_2<List<ListItem>> call, Throwable t) {
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void b(yf.b_2<List<ListItem>> call, yf.t_2<List<ListItem>> response) {
                if (response.d()) {
                    if (response.a().size() != 0) {
                        for (int i = 0; i < response.a().size(); i++) {
                            feedItems.add(response.a().get(i));
                            if (showNativeAds) {
                                nativeAdCounter = nativeAdCounter + 1;

                                // Every nativeAdInterval items a native ad row is inserted; BOTH alternates the two kinds
                                if (nativeAdCounter == nativeAdInterval) {
                                    nativeAdCounter = 0;
                                    if (prefs.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                                        feedItems.add(new ListItem().setViewType(11));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                                        feedItems.add(new ListItem().setViewType(6));
                                    } else if (prefs.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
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
                        adapter.i();
                        pageNumber = pageNumber + 1;
                        canLoadMore = true;
                    }
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.c() == 1) { // PURCHASED state
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    private void onSubscriptionsQueried(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a() == 0) {
            for (Purchase purchase : purchases) {
                if (purchase.c() == 1 && !purchase.g()) { // PURCHASED state
                    acknowledgePurchase(purchase);
                }
            }
        }
    }

    private void onAdsRemovalClicked(com.android.billingclient.api.e_2 productDetails, View view) {
        launchPurchaseFlow(productDetails);
    }

    private void onTestShareClicked(com.android.billingclient.api.e_2 productDetails, View view) {
        launchPurchaseFlow(productDetails);
    }

    private void onProductDetails(com.android.billingclient.api.d_2 billingResult, List<com.android.billingclient.api.e_2> productDetailsList) {
        for (com.android.billingclient.api.e_2 productDetails : productDetailsList) {

            String productId = productDetails.b();
            if (productId.equals("ads_removal")) {
                List<com.android.billingclient.api.e_2.d_2> productDetailsOfferList = productDetails.d();
                Log.d("testOffer", productDetailsOfferList.get(0).a());
                proVersionText.setText(productDetailsOfferList.get(0).b().a().get(0).a());
                proVersionLayout.setOnClickListener(view1 -> {
                    onAdsRemovalClicked(productDetails, view1);
                });
            }

            if (productId.equals("test_id_shar")) {
                List<com.android.billingclient.api.e_2.d_2> productDetailsOfferList = productDetails.d();
                Log.d("testOffer", productDetailsOfferList.get(1).a());
                proVersionText.setText(productDetailsOfferList.get(1).b().a().get(0).a() + " Per Month");
                proVersionLayout.setOnClickListener(view1 -> {
                    onTestShareClicked(productDetails, view1);
                });
            }
        }
    }

    private void onPurchaseAcknowledged(com.android.billingclient.api.d_2 billingResult) {
        if (billingResult.a() == 0) {
            PreferenceStore prefs = new PreferenceStore(l().getApplicationContext());
            prefs.putString("SUBSCRIBED", "TRUE");
            Toast.makeText(l(), "You have successfully Subscribed For 30 Days.", Toast.LENGTH_SHORT).show();
        }
    }

    void reconnectBilling() {
        billingClient.g(new m1.c_2() {
            @Override
            public void a(com.android.billingclient.api.d_2 billingResult) {
                if (billingResult.a() == 0) {
                    queryProductDetails();
                }
            }

            @Override
            public void b() {
                // Retry connection
                reconnectBilling();
            }
        });
    }

    void launchPurchaseFlow(com.android.billingclient.api.e_2 productDetails) {

        // Subscription products need an offer token; the first offer is used
        ImmutableList<com.android.billingclient.api.c_2.b_2> productDetailsParamsList =
                ImmutableList.of(
                        com.android.billingclient.api.c_2.b_2.a()
                                .c(productDetails)
                                .b(productDetails.d().get(0).a())
                                .a()
                );

        billingFlowParams = com.android.billingclient.api.c_2.a()
                .b(productDetailsParamsList)
                .a();

        billingClient.b(l(), billingFlowParams);
    }

    void queryProductDetails() {
        ImmutableList<com.android.billingclient.api.f_2.b_2> productList = ImmutableList.of(
                com.android.billingclient.api.f_2.b_2.a()
                        .b("ads_removal")
                        .c("subs")
                        .a(),
                com.android.billingclient.api.f_2.b_2.a()
                        .b("test_id_shar")
                        .c("subs")
                        .a()
        );

        com.android.billingclient.api.f_2 params = com.android.billingclient.api.f_2.a()
                .b(productList)
                .a();

        billingClient.d(params, (billingResult, productDetailsList) -> {
            onProductDetails(billingResult, productDetailsList);
        });
    }

    @Override
    public void P0() {
        super.P0();

        billingClient.f(m1.g_2.a().b("subs").a(), (billingResult, purchasesList) -> {
            onSubscriptionsQueried(billingResult, purchasesList);
        });
    }

    void acknowledgePurchase(Purchase purchase) {
        m1.a_2 params = m1.a_2.b()
                .b(purchase.e())
                .a();
        billingClient.a(params, billingResult -> onPurchaseAcknowledged(billingResult));

        // Print out the details of the purchase
        android.util.Log.d("HomeFragment", "Purchase Time: " + purchase.d());
        android.util.Log.d("HomeFragment", "Purchase OrderID: " + purchase.a());
    }
}
