/*
 * Shows fullscreen statuses in a grid, choosing each cell by the view type of its ListItem. Type 2
 * gets an item_fullscreen cell with a title and a Glide thumbnail; every other type gets an empty
 * plain View. Tapping a type-2 cell starts GifActivity with the extras built by gifIntent, then
 * applies the enter/exit animation pair. gifIntent is public and static, and StatusAdapter reuses
 * it to open statuses, so both lists hand GifActivity the same keys.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.GifActivity;

import java.util.List;

import model.ListItem;

/**
 * Grid of fullscreen statuses: a cell (thumbnail and title) for each item of view type 2, and an
 * empty cell for the native ad slots (view types 11 and 6), as no ad is served. A tap on a cell
 * opens GifActivity.
 */
public class FullScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ListItem> items;
    private final Activity activity;

    public FullScreenAdapter(List<ListItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * The extras GifActivity reads, taken from one status.
     */
    public static Intent gifIntent(Context context, ListItem item) {
        // Every extra is copied straight from the item, with no defaults. Renaming a key here
        // changes what both this adapter and StatusAdapter.openStatus send, so the receiving side
        // must read the same names. The reaction counts travel under their own keys (like, love,
        // woow, haha, sad, angry), and the local path travels under local.
        return new Intent(context, GifActivity.class)
                .putExtra("id", item.getId())
                .putExtra("title", item.getTitle())
                .putExtra("description", item.getDescription())
                .putExtra("thumbnail", item.getThumbnailUrl())
                .putExtra("userid", item.getUserId())
                .putExtra("user", item.getUserName())
                .putExtra("userimage", item.getUserImage())
                .putExtra("type", item.getMimeType())
                .putExtra("original", item.getOriginalUrl())
                .putExtra("extension", item.getExtension())
                .putExtra("comment", item.hasComments())
                .putExtra("downloads", item.getDownloads())
                .putExtra("views", item.getViews())
                .putExtra("tags", item.getTags())
                .putExtra("review", item.isReview())
                .putExtra("comments", item.getCommentCount())
                .putExtra("created", item.getCreated())
                .putExtra("local", item.getPath())
                .putExtra("woow", item.getWowCount())
                .putExtra("like", item.getLikeCount())
                .putExtra("love", item.getLoveCount())
                .putExtra("angry", item.getAngryCount())
                .putExtra("sad", item.getSadCount())
                .putExtra("haha", item.getHahaCount())
                .putExtra("kind", item.getKind())
                .putExtra("color", item.getColor());
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever getViewType returns becomes the RecyclerView view type; only 2 is given a real
        // layout.
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 2 gets an empty View with no content and no child views.
        View view = viewType == 2
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fullscreen, parent, false)
                : new View(parent.getContext());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows other than type 2 have no fullscreen_title or fullscreen_thumbnail, so the lookups
        // below would return null; those rows are left unbound.
        if (getItemViewType(position) != 2) {
            return;
        }
        final ListItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.fullscreen_title)).setText(item.getTitle());
        Glide.with(activity).load(item.getThumbnailUrl()).into((ImageView) holder.itemView.findViewById(R.id.fullscreen_thumbnail));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(gifIntent(activity, item));
                // Called right after startActivity, so the transition applies to this launch.
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
