/*
 * Binds Category objects to grid cells inflated from cell_category, loading each image with Glide
 * and opening CategoryActivity on a tap. The id, title and image travel as intent extras under the
 * keys id, title and image, which CategoryActivity must read under the same names. StatusAdapter's
 * openCategory sends the same three keys.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.CategoryActivity;

import java.util.List;

import model.Category;

/**
 * Cells of the categories grid: image and title; a tap opens the category.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Category> categories;
    private final Context context;

    public CategoriesAdapter(List<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Category category = categories.get(position);
        ((TextView) holder.itemView.findViewById(R.id.text_view_cell)).setText(category.getTitle());
        // The profile drawable is shown while the image loads and also when the load fails, so a
        // cell is not left without a picture.
        Glide.with(context).load(category.getImage()).placeholder(R.drawable.profile).error(R.drawable.profile)
                .centerCrop().into((ImageView) holder.itemView.findViewById(R.id.image_view_cell));
        // The listener is set again on every bind, so a recycled cell opens the category it
        // currently shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, CategoryActivity.class);
            intent.putExtra("id", category.getId());
            intent.putExtra("title", category.getTitle());
            intent.putExtra("image", category.getImage());
            context.startActivity(intent);
        });
    }
}
