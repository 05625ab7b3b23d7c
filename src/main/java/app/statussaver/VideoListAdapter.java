/*
 * Shows status files as a grid of images, loading each VideoItem's URI with Glide into a cell
 * whose root view is the ImageView. A tap opens FullImageView with the item's path under the image
 * extra, not the URI used for the thumbnail.
 */
package app.statussaver;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.FullImageView;

import java.util.ArrayList;

/**
 * Thumbnail cells of status files. A tap opens the file in FullImageView.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList<VideoItem> videos;

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity rather than with the parent's context.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_saver_status, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoItem video = videos.get(position);
        // The root of item_saver_status must be an ImageView for this cast to succeed.
        Glide.with(activity).load(video.getUri()).into((ImageView) holder.itemView);
        // The listener captures the final video of this bind, so a recycled cell opens the file it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FullImageView.class);
                intent.putExtra("image", video.getPath());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
