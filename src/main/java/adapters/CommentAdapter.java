/*
 * Displays the comments of a status in a RecyclerView, one row_comment row per Comment.
 * CommentHolder finds the four views once when a row is inflated, and onBindViewHolder only copies
 * text and starts a Glide load of the commenter's image. The list is read by reference, so code
 * that adds comments must call a notify method on the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvofen.whatsappstatusvideo.R;

import java.util.ArrayList;

import model.Comment;

/**
 * The comments of a status, one row each: user name and image, text and date.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private ArrayList<Comment> commentList;
    private Context context;

    public CommentAdapter(ArrayList<Comment> commentList, Context context) {
        this.commentList = commentList;
        this.context = context;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comment comment = commentList.get(position);
        holder.user.setText(comment.getUser());
        holder.content.setText(comment.getContent());
        holder.created.setText(comment.getCreated());
        // A new Glide load into the same ImageView replaces any earlier pending load, so a
        // recycled row does not later show the previous commenter's image. bg_transparant fills
        // the view until the new image arrives.
        Glide.with(context).load(comment.getImage()).placeholder(R.drawable.bg_transparant).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    /**
     * Holds a row's views so that binding avoids repeated findViewById lookups.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {

        private TextView user;
        private ImageView image;
        private TextView content;
        private TextView created;

        CommentHolder(View view) {
            super(view);
            user = view.findViewById(R.id.text_view_comment_user);
            image = view.findViewById(R.id.image_view_comment_user);
            content = view.findViewById(R.id.text_view_comment_content);
            created = view.findViewById(R.id.text_view_comment_created);
        }
    }
}
