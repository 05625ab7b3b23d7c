/*
 * Shows earning records in a RecyclerView, one row_account row per EarningItem. Each row's three
 * text views are filled from the EarningItem at that position. RowHolder looks the views up once
 * per inflated row, so binding only sets text. The adapter reads the caller's list directly, so
 * the caller must notify the adapter after changing that list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import java.util.List;

import model.EarningItem;

/**
 * The user's earning transactions, one row each: label, points and date.
 */
public class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.RowHolder> {

    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * live.
     */
    private List<EarningItem> earnings;
    private Context context;

    public EarningAdapter(List<EarningItem> earnings, Context context) {
        this.earnings = earnings;
        this.context = context;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        EarningItem item = earnings.get(position);
        holder.title.setText(item.getLabel());
        // The points are formatted through the account_points string resource, so their wording
        // and placement come from resources, not from code.
        holder.value.setText(context.getString(R.string.account_points, item.getPoints()));
        holder.date.setText(item.getCreated());
    }

    @Override
    public int getItemCount() {
        return earnings.size();
    }

    /** The row of row_account, shared with adapters.PayoutAdapter. */
    public static class RowHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView value;
        public TextView date;

        public RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view_row_title);
            value = view.findViewById(R.id.text_view_row_value);
            date = view.findViewById(R.id.text_view_row_date);
        }
    }
}
