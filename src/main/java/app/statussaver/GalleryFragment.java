/*
 * Lists the files of a fixed folder under external storage as video items in a RecyclerView, with
 * pull-to-refresh rebuilding the list. onCreateView looks up the views, registers the refresh
 * listener, then loads. Every load replaces the videos list and binds a fresh adapter over it. The
 * no-result text shows only when the folder listing returns null, so an existing but empty folder
 * hides it and shows an empty list.
 */
package app.statussaver;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import util.FileComparator;

public class GalleryFragment extends Fragment {
	private TextView noResultText;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private VideoListAdapter adapter;
	/*** We will store the video in this arraylist **/
	public ArrayList<VideoItem> videos;
	View rootView;


    private void loadVideos() {
		videos = new ArrayList<>();
		String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/Vidstatus Video/";

		File dir = new File(destination);
		File[] contents = dir.listFiles();

		// Sorting is skipped for a null or one-entry array, where there is nothing to order.
		if(contents!=null && contents.length > 1)
		{
			Arrays.sort(contents, FileComparator.comparator);
		}


		if (contents != null) {


			for (int i = 0; i<contents.length;i++)
			{
				// Each title is the resource string followed by the index, so the third file gets
				// that text plus 2.
				videos.add(new VideoItem(getString(R.string.savedstt)+ i,Uri.fromFile(contents[i]),
						contents[i].getAbsolutePath(),contents[i].getName()));
			}
			noResultText.setVisibility(View.GONE);
			bindAdapter();

		}else{
			// Bound empty, so that the list hands the pull gesture on to the refresh layout.
			bindAdapter();
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noResultText.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	private void setupRefresh(){
		refreshLayout.setOnRefreshListener(() -> refresh());
	}

	private void refresh(){
        loadVideos();
		// Loading runs synchronously, so the spinner stops only after the new list is bound.
		refreshLayout.setRefreshing(false);
	}

	void bindAdapter() {
		adapter = new VideoListAdapter(getActivity(), videos);
		recyclerView.setAdapter(adapter);
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.activity_gallary, container, false);
		noResultText = rootView.findViewById(R.id.noresultfound);
		refreshLayout =rootView.findViewById(R.id.swiperefreshlayout);
		recyclerView =rootView.findViewById(R.id.recststuslist);

		videos = new ArrayList<>();

		//setup
		setupRefresh();

		// This call must come after the findViewById calls, because loading writes to noResultText
		// and recyclerView.
		loadVideos();




		
		return rootView;
	}
	

}
