/*
 * Lists favorite statuses from a local store and, when stored preferences enable native ads and
 * the user is not subscribed, inserts an ad row after every fixed number of items. initViews reads
 * the ad settings once and creates the adapter over the shared favorites list; loadFavorites
 * rebuilds that list with a leading type-0 row on creation, on each later visibility and on
 * refresh. itemCounter tracks items since the last ad and is reset before reloads triggered by
 * visibility or refresh, while adCounter alternates ad row types across loads.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.StatusAdapter;

import com.fenvofen.whatsappstatusvideo.R;

import dialogs.LoadingDialog;

import model.ListItem;

import storage.FavoriteStore;
import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LoadingDialog adLoader;
    private StatusAdapter favoritesAdapter;
    private ImageView emptyImage;
    /**
     * Items added since the last ad row; counts up to adInterval, then goes back to 0.
     */
    private Integer itemCounter = 0;
    /**
     * Holds 0 or 1 and picks which ad row type comes next when both types are configured; it is
     * not reset between loads.
     */
    private Integer adCounter = 0;
    private List<ListItem> favorites = new ArrayList<>();
    /**
     * Overwritten in initViews from stored preferences whenever the native ad type is not FALSE.
     */
    private Integer adInterval = 8;
    private Boolean adsEnabled = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before the view exists is taken up by onCreateView.
        if (isVisibleToUser && rootView != null) {
            itemCounter = 0;
            loadFavorites();
        }
    }

    private void loadFavorites() {
        swipeRefreshLayout.setRefreshing(true);
        FavoriteStore favoriteStore = new FavoriteStore(getContext().getApplicationContext());

        List<ListItem> itemList = favoriteStore.getList();

        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        PreferenceStore preferenceStore = new PreferenceStore(getContext().getApplicationContext());

        // An empty store leaves the favorites list as it was and only swaps in the empty image.
        if (itemList.size() != 0) {

            favorites.clear();
            favorites.add(new ListItem().setViewType(0));
            for (int i = 0; i < itemList.size(); i++) {
                ListItem listItem = itemList.get(i);

                favorites.add(listItem);
                // Insert a native ad row after every adInterval items
                if (adsEnabled) {
                    itemCounter++;

                    // Example: with adInterval 3 and seven items the list becomes row 0, items 1
                    // to 3, ad, items 4 to 6, ad, item 7, and itemCounter ends at 1. An interval
                    // of 0 or less never matches, because the counter is at least 1 here, so no
                    // ads are added.
                    if (itemCounter == adInterval) {
                        itemCounter = 0;

                        // The first matching value adds row type 11 and the second type 6; any
                        // unmatched value adds no ad, though the counter was still reset above.
                        if (preferenceStore.getString("ADMIN_NATIVE_TYPE").equals("ADMOB")) {
                            favorites.add(new ListItem().setViewType(11));
                        } else if (preferenceStore.getString("ADMIN_NATIVE_TYPE").equals("FACEBOOK")) {
                            favorites.add(new ListItem().setViewType(6));
                        } else if (preferenceStore.getString("ADMIN_NATIVE_TYPE").equals("BOTH")) {
                            // Alternate between the two ad types
                            if (adCounter == 0) {
                                favorites.add(new ListItem().setViewType(11));
                                adCounter = 1;
                            } else if (adCounter == 1) {
                                favorites.add(new ListItem().setViewType(6));
                                adCounter = 0;
                            }
                        }


                    }
                }


            }

            favoritesAdapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public void initViews(View view) {
        PreferenceStore preferenceStore = new PreferenceStore(getContext().getApplicationContext());
        // Ads stay on for any stored value other than FALSE; the interval must parse as an integer
        // or parseInt throws NumberFormatException.
        if (!preferenceStore.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            adsEnabled = true;
            adInterval = Integer.parseInt(preferenceStore.getString("ADMIN_NATIVE_LINES"));
        }
        // Checked after the ad setting, so a subscribed user gets no ads whatever the ad type
        // says.
        if (preferenceStore.getString("SUBSCRIBED").equals("TRUE")) {
            adsEnabled = false;
        }
        recyclerView = view.findViewById(R.id.recycle_view_home_favorite);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refreshl_home_favorite);
        emptyImage = view.findViewById(R.id.imageView_empty_favorite);

        gridLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        adLoader = new LoadingDialog.AdLoaderBuilder(getContext())
                .setRecyclerView(recyclerView)
                .setLayout(R.layout.dialog_view)
                .build();

        favoritesAdapter = new StatusAdapter(favorites, null, getContext(), adLoader, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(favoritesAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset so ad spacing restarts from the top of the rebuilt list.
                itemCounter = 0;
                loadFavorites();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        PreferenceStore preferenceStore = new PreferenceStore(getContext().getApplicationContext());
        // Reads the ad settings before any load can run, so the first list already has the right
        // ad spacing.
        initViews(rootView);
        setListeners();
        // Loads at once when the page is already visible, since setUserVisibleHint skipped loading
        // while rootView was null; unlike the other two callers this path does not reset
        // itemCounter first.
        if (getUserVisibleHint()) {
            loadFavorites();
        }
        return rootView;

    }
}
