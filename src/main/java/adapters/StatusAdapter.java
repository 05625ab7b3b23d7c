/*
 * Drives the feed-style lists. onCreateViewHolder maps each ListItem view type to one of four
 * layouts, and onBindViewHolder fills it as a header, a horizontal strip whose cells come from the
 * inner StripAdapter, an empty ad row, or a status row. The strips draw on fields (featured,
 * categoryItems, slider) rather than on the item, so the constructor chosen decides which strips
 * can show cells. Category taps and status taps go through openCategory and openStatus.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.Activities.AllFullScreenCategoryActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.AllPortaitVideosActivity;
import com.fenvofen.whatsappstatusvideo.ui.Activities.CategoryActivity;

import java.util.List;

import dialogs.LoadingDialog;
import model.Category;
import model.CategoryItem;
import model.ListItem;
import model.User;

/**
 * The status list of the home feed, a category, favourites, downloads and a status' "more" list. Each row's
 * view type (ListItem) picks its layout: 0 a header, 1 the featured categories strip, 8 the categories strip,
 * 10 the fullscreen strip, 6/11 a native ad row (no ad is served: an empty row), anything else a status.
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ListItem> items;
    private final List<Category> featured;
    private final Context context;
    /**
     * Only the long constructors set these fields. With the shorter constructors they stay null,
     * and the categories and fullscreen strips show no cells because StripAdapter treats a null
     * list as empty.
     */
    private List<CategoryItem> categoryItems;
    private List<ListItem> slider;
    private int categoryId;
    private String title;
    private String image;
    /**
     * Starts empty, so the more button opens AllPortaitVideosActivity unless a long constructor
     * passes "category".
     */
    private String from = "";
    /**
     * Picks the header text for view type 0: main_my_favorites when true, main_my_downloads
     * otherwise.
     */
    private boolean favorites;

    /**
     * The base constructor keeps only the list, the featured categories and the context; every
     * other constructor chains to it.
     */
    public StatusAdapter(List<ListItem> items, List<Category> featured, Context context, LoadingDialog loadingDialog) {
        this.items = items;
        this.featured = featured;
        this.context = context;
    }

    public StatusAdapter(List<ListItem> items, List<Category> featured, Context context, LoadingDialog loadingDialog,
                         boolean favorites) {
        this(items, featured, context, loadingDialog);
        this.favorites = favorites;
    }

    public StatusAdapter(List<ListItem> items, List<Category> featured, Context context, LoadingDialog loadingDialog,
                         boolean favorites, boolean downloads) {
        this(items, featured, context, loadingDialog, favorites);
    }

    /**
     * Used where the categories strip, the fullscreen strip and the category-specific more button
     * are needed. categoryId, title and image are forwarded to AllFullScreenCategoryActivity only
     * when from is "category".
     */
    public StatusAdapter(List<ListItem> items, List<Category> featured, Context context, LoadingDialog loadingDialog,
                         List<CategoryItem> categoryItems, List<ListItem> slider, int categoryId, String title,
                         String image, String from) {
        this(items, featured, context, loadingDialog);
        this.categoryItems = categoryItems;
        this.slider = slider;
        this.categoryId = categoryId;
        this.title = title;
        this.image = image;
        this.from = from;
    }

    public StatusAdapter(List<ListItem> items, List<Category> featured, Context context, LoadingDialog loadingDialog,
                         List<CategoryItem> categoryItems, List<ListItem> slider, int categoryId, String title,
                         String image, String from, List<User> trending) {
        this(items, featured, context, loadingDialog, categoryItems, slider, categoryId, title, image, from);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1, 8 and 10 share row_strip and differ only in binding. Types 6 and 11 get
        // dialog_view. Every unlisted type, including 2, falls to row_status.
        int layout = viewType == 0 ? R.layout.row_header : viewType == 1 || viewType == 8 || viewType == 10
                ? R.layout.row_strip : viewType == 6 || viewType == 11 ? R.layout.dialog_view : R.layout.row_status;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ListItem item = items.get(position);
        // Switches on the item's own type rather than on holder.getItemViewType(); the two agree
        // as long as items is not changed without notifying the adapter.
        switch (item.getViewType()) {
            case 0:
                ((TextView) view).setText(favorites ? R.string.main_my_favorites : R.string.main_my_downloads);
                break;
            case 1:
                bindStrip(view, R.string.main_featured, featured);
                break;
            case 8:
                bindStrip(view, R.string.main_nav_categories, categoryItems);
                break;
            case 10:
                bindStrip(view, R.string.main_fullscreen, slider);
                // bindStrip has just hidden the more link, so it must be made visible after that
                // call, not before it.
                TextView more = view.findViewById(R.id.text_view_strip_more);
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(v -> {
                    Intent intent;
                    // from is compared with "category"; any other value opens the portrait list,
                    // with no extras.
                    if (from.equals("category")) {
                        intent = new Intent(context, AllFullScreenCategoryActivity.class);
                        intent.putExtra("id", categoryId);
                        intent.putExtra("title", title);
                        intent.putExtra("image", image);
                    } else {
                        intent = new Intent(context, AllPortaitVideosActivity.class);
                    }
                    context.startActivity(intent);
                });
                break;
            case 6:
            case 11:
                break;
            default:
                // Every other type is bound as a status. row_status must contain all four ids, or
                // findViewById returns null and setText throws a NullPointerException.
                bindThumb(view.findViewById(R.id.image_view_status_thumbnail), item.getThumbnailUrl());
                ((TextView) view.findViewById(R.id.text_view_status_title)).setText(item.getTitle());
                ((TextView) view.findViewById(R.id.text_view_status_user)).setText(item.getUserName());
                ((TextView) view.findViewById(R.id.text_view_status_counts)).setText(
                        context.getString(R.string.main_counts, item.getViews(), item.getDownloads()));
                view.setOnClickListener(v -> openStatus(item));
        }
    }

    /**
     * Rebuilds the strip on each bind: a new horizontal LinearLayoutManager and a new StripAdapter
     * over the given list, which may be null. label is a string resource id.
     */
    private void bindStrip(View view, int label, List<?> list) {
        ((TextView) view.findViewById(R.id.text_view_strip_title)).setText(label);
        view.findViewById(R.id.text_view_strip_more).setVisibility(View.GONE);
        RecyclerView strip = view.findViewById(R.id.recycler_view_strip);
        strip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new StripAdapter(list));
    }

    /**
     * Shared by status rows and strip cells. A null url, as for the more cell, shows the profile
     * drawable through the error fallback.
     */
    private void bindThumb(ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.profile).error(R.drawable.profile).centerCrop()
                .into(imageView);
    }

    /**
     * Uses the same extra keys as CategoriesAdapter, so CategoryActivity receives id, title and
     * image under the names it reads from both lists.
     */
    private void openCategory(Integer id, String title, String image) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }

    private void openStatus(ListItem item) {
        context.startActivity(FullScreenAdapter.gifIntent(context, item));
    }

    /**
     * Cells of a strip: featured categories (a null entry is the "more" cell, which shows the Categories page),
     * home categories, or fullscreen statuses.
     */
    private class StripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The element type of the list varies by strip, so each cell is dispatched by instanceof
         * in onBindViewHolder.
         */
        private final List<?> cells;

        StripAdapter(List<?> cells) {
            this.cells = cells;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which covers strips whose data the chosen constructor
            // never set.
            return cells == null ? 0 : cells.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_category, parent, false);
            // Fixes each cell at 120dp wide. For example, at density 2.75 that is 330 pixels; the
            // int cast truncates any fractional result.
            view.getLayoutParams().width = (int) (120 * parent.getResources().getDisplayMetrics().density);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            TextView label = view.findViewById(R.id.text_view_cell);
            ImageView imageView = view.findViewById(R.id.image_view_cell);
            Object cell = cells.get(position);
            // Category cells open the category and ListItem cells open the status. Anything else,
            // such as a null entry, becomes the more cell.
            if (cell instanceof Category) {
                Category category = (Category) cell;
                label.setText(category.getTitle());
                bindThumb(imageView, category.getImage());
                view.setOnClickListener(v -> openCategory(category.getId(), category.getTitle(), category.getImage()));
            } else if (cell instanceof ListItem) {
                ListItem status = (ListItem) cell;
                label.setText(status.getTitle());
                bindThumb(imageView, status.getThumbnailUrl());
                view.setOnClickListener(v -> openStatus(status));
            } else {
                label.setText(R.string.main_more);
                bindThumb(imageView, null);
                view.setOnClickListener(v -> {
                    // Assumes the context is an Activity whose layout holds vp_horizontal_ntb. If
                    // the view is absent the tap does nothing, but a context that is not an
                    // Activity fails the cast.
                    ViewPager pager = ((Activity) context).findViewById(R.id.vp_horizontal_ntb);
                    if (pager != null) {
                        pager.setCurrentItem(3);
                    }
                });
            }
        }
    }
}
