/*
 * Shows a three-column grid of categories fetched from the server, loading when the page first
 * becomes visible and again on pull-to-refresh or the retry button. onCreateView builds the views
 * and starts the first load if the page is already visible, while setUserVisibleHint covers a page
 * that becomes visible later. The isLoaded flag keeps these two paths from both loading on first
 * display. Each load is an asynchronous request whose callback refills the shared categories list
 * read by the adapter and switches between the grid and the error layout.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CategoriesAdapter;

import api.ApiClient;
import api.ApiService;

import com.fenvofen.whatsappstatusvideo.R;

import model.Category;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragment extends Fragment {

    private View rootView;
    private LinearLayout loadingLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout errorLayout;
    private Button tryAgainButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CategoriesAdapter categoriesAdapter;
    /**
     * Set before the first load starts, so a visibility hint that arrives while the request is in
     * flight does not start a second one.
     */
    private boolean isLoaded = false;

    /**
     * Passed to the adapter in initViews and refilled in place, never reassigned, followed by
     * notifyDataSetChanged.
     */
    private List<Category> categories = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false means this fragment handles no menu item and leaves selection to other
        // handlers.
        return false;
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
    }

    /**
     * Must run before setListeners and any load, since both use the views looked up here.
     */
    private void initViews() {
        tryAgainButton = rootView.findViewById(R.id.button_try_again);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refreshl_categroies_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error);
        loadingLayout = rootView.findViewById(R.id.linear_layout_load_categroies_fragment);
        recyclerView = rootView.findViewById(R.id.recycler_view_categroies_fragment);

        gridLayoutManager = new GridLayoutManager(getContext(), 3);

        categoriesAdapter = new CategoriesAdapter(categories, getContext());

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(categoriesAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Load only the first time the page becomes visible. A hint that comes before the view
        // exists is taken up by onCreateView.
        if (isVisibleToUser && !isLoaded && rootView != null){
            isLoaded = true;
            loadCategories();
        }
    }

    public void loadCategories() {
        // The spinner stays on for the whole request; each callback path turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        // A new service object is created for each load from the client returned by
        // ApiClient.getClient.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<Category>> call = apiService.getCategories();
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A non-2xx response shows the error page; a 2xx response with an empty list keeps
                // the previous items but still shows the grid.
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        categories.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            categories.add(response.body().get(i));
                        }
                        categoriesAdapter.notifyDataSetChanged();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    // The loading layout is hidden after the first answer of any kind and nothing
                    // here shows it again, so later loads rely on the swipe spinner alone.
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for options-menu callbacks; onCreateOptionsMenu only defers to the superclass,
        // so no items are added here.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        initViews();
        setListeners();
        // Covers a page that was already visible before its view existed, when setUserVisibleHint
        // skipped loading because rootView was null.
        if (getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            loadCategories();
        }
        return rootView;

    }
}
