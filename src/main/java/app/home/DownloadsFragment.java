/*
 * Lists downloaded statuses from a local store in a single-column list, reloading every time the
 * page becomes visible or the user pulls to refresh. A load reads the stored items, keeps those
 * whose file is still on disk, puts a type-0 row at the top, and writes the surviving items back
 * so missing files drop out of the store. The adapter reads the shared downloads list, and the
 * fragment switches between the list and an empty image depending on whether any real item
 * remains.
 */
package app.home;

import android.os.Bundle;
import android.util.Log;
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

import storage.DownloadStore;
import storage.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LoadingDialog adLoader;
    private StatusAdapter downloadsAdapter;
    private ImageView emptyImage;
    /**
     * Shared with the adapter; index 0 holds the type-0 row added on each load, and real items
     * follow it.
     */
    private List<ListItem> downloads = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reloads every time the page becomes visible, not only the first time. A hint that
        // comes before the view exists is taken up by onCreateView.
        if (isVisibleToUser && rootView != null) {
            loadDownloads();
        }
    }

    public void loadDownloads() {
        swipeRefreshLayout.setRefreshing(true);
        // The store is opened on the application context on every load.
        DownloadStore downloadStore = new DownloadStore(getContext().getApplicationContext());

        List<ListItem> itemList = downloadStore.getList();

        // A store with nothing saved may yield null here, which is treated as an empty list.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        downloads.clear();
        downloads.add(new ListItem().setViewType(0));
        // Keep only entries whose file still exists on disk
        for (int i = 0; i < itemList.size(); i++) {
            // Stored type-0 entries are skipped, so only the one type-0 row added above leads the
            // list.
            if (itemList.get(i).getViewType() != 0) {
                File file = new File(itemList.get(i).getPath());
                if (file.exists()) {
                    ListItem listItem = itemList.get(i);
                    Log.v("MY_KIND", listItem.getKind());
                    downloads.add(listItem);
                }
            }

        }

        // Everything but the leading type-0 row is saved back; for example three stored items with
        // one deleted file leave downloads at size 3 and the store at 2.
        ArrayList<ListItem> neededList = new ArrayList<>();
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).getViewType() != 0) {
                neededList.add(downloads.get(i));
            }
        }
        downloadStore.saveList(neededList);


        // Size 1 means only the type-0 row is left, so the empty image is shown instead of the
        // list.
        if (downloads.size() != 1) {
            downloadsAdapter.notifyDataSetChanged();
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycle_view_home_download);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refreshl_home_download);
        emptyImage = view.findViewById(R.id.imageView_empty_download);

        // One column, so the grid behaves as a vertical list.
        gridLayoutManager = new GridLayoutManager(getContext().getApplicationContext(), 1, GridLayoutManager.VERTICAL, false);

        adLoader = new LoadingDialog.AdLoaderBuilder(getContext())
                .setRecyclerView(recyclerView)
                .setLayout(R.layout.dialog_view)
                .build();

        downloadsAdapter = new StatusAdapter(downloads, null, getContext(), adLoader, false, true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(downloadsAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    public void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDownloads();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        PreferenceStore preferenceStore = new PreferenceStore(getContext().getApplicationContext());
        initViews(rootView);
        setListeners();
        // Loads at once when the page is already visible, since setUserVisibleHint did nothing
        // while rootView was null.
        if (getUserVisibleHint()) {
            loadDownloads();
        }
        return rootView;

    }
}
