/*
 * Binds a list of Payout records to RecyclerView rows. Each row's title, value and date views are
 * filled from one payout, chosen by the row's position in the list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import java.util.List;

import adapter.EarningAdapter.RowHolder;
import model.Payout;

/**
 * The user's withdrawals, one row each: amount, method and account, state and date.
 */
public class PayoutAdapter extends RecyclerView.Adapter<RowHolder> {

    private List<Payout> payouts;
    private Context context;

    public PayoutAdapter(List<Payout> payouts, Context context) {
        this.payouts = payouts;
        this.context = context;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses EarningAdapter's RowHolder on the row_account layout, so that layout must hold the
        // title, value and date views the holder finds.
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.row_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Payout payout = payouts.get(position);
        // An amount "5.00 USD", method "bank" and account "123" give "5.00 USD · bank 123". A null
        // part prints as "null".
        holder.title.setText(payout.getAmount() + " · " + payout.getMethod() + " " + payout.getAccount());
        holder.value.setText(payout.getState());
        holder.date.setText(payout.getCreated());
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, which is kept as given, so changes to it show
        // after the next notify call.
        return payouts.size();
    }
}
