/*
 * Shows the signed-in user's earnings screen: a summary block with earning, points, a value from
 * the "equals" key and a reference code, above a list of transactions. Both parts are fetched
 * asynchronously with Retrofit, using the stored user id and token. onCreate builds the views,
 * attaches listeners and starts both requests, and onResume starts them again, so the first launch
 * sends each request twice. The callbacks write into the shared TextViews and into the list that
 * backs the adapter, so the views must exist before any load runs.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;

import api.ApiClient;
import api.ApiService;

import adapter.EarningAdapter;

import storage.PreferenceStore;

import model.BaseResponse;
import model.EarningItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ToastUtil;

public class EarningActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance, and the callbacks mutate it in place before
     * notifying, so reassigning the field would disconnect the adapter.
     */
    private List<EarningItem> earnings =  new ArrayList<EarningItem>();
    private LinearLayoutManager layoutManager;
    private EarningAdapter adapter;
    /**
     * Goes up by one after each non-empty transaction load and is set back to 0 on swipe refresh.
     */
    private Integer pageIndex = 0;
    private RelativeLayout copyCodeLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout requestLayout;
    private TextView earningView;
    private TextView pointsView;
    private TextView usdView;
    private TextView codeView;
    private TextView dateView;
    private boolean fromRefresh;
    private Integer startPage;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * When the user is not logged in, it requests with id 0 and an empty token. Failures are
     * ignored, so the views keep whatever text they last had.
     */
    private void loadEarningSummary() {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());

        Integer id_user = 0;
        String token_user = "";
        if (preferenceStore.getString("LOGGED").equals("TRUE")){
            // Integer.parseInt throws NumberFormatException if the stored id is not a decimal
            // integer, and that exception happens before any request is made.
            id_user = Integer.parseInt(preferenceStore.getString("ID_USER"));
            token_user = preferenceStore.getString("TOKEN_USER");
        }

        ApiService api = ApiClient.getClient().create(ApiService.class);
        api.getEarningByUser(id_user, token_user).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Runs for every response, including unsuccessful ones, before the success check
                // below.
                ApiClient.handleResponse(EarningActivity.this,response);

                if (response.isSuccessful()){
                    // each entry is a key/value pair for one summary field
                    for (int i = 0; i < response.body().getValues().size(); i++) {
                        // Keys are compared exactly, and any key not listed is skipped. If a key
                        // repeats, the last one wins: [("points","120"),("points","150")] shows
                        // 150.
                        if (response.body().getValues().get(i).getKey().equals("earning")){
                            earningView.setText(response.body().getValues().get(i).getValue());
                        }
                        if (response.body().getValues().get(i).getKey().equals("points")){
                            pointsView.setText(response.body().getValues().get(i).getValue());
                        }
                        if (response.body().getValues().get(i).getKey().equals("equals")){
                            usdView.setText(response.body().getValues().get(i).getValue());
                        }
                        if (response.body().getValues().get(i).getKey().equals("code")){
                            codeView.setText(response.body().getValues().get(i).getValue());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the layouts and the adapter that initViews creates, so initViews has to run first.
     */
    private void setupListeners() {
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition is called right after startActivity so that the enter
                // and exit animations apply to this transition.
                Intent intent = new Intent(EarningActivity.this,PayoutsActivity.class);startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        requestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EarningActivity.this,RequestActivity.class);startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        copyCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the code view shows right now: the last loaded code, or the
                // layout's initial text if no summary has arrived yet.
                ClipData clip = ClipData.newPlainText("code", codeView.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                ToastUtil.success(getApplicationContext(), getResources().getString( R.string.reference_code_copied), Toast.LENGTH_SHORT).show();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and notifies first, so the old rows disappear before the reload
                // finishes.
                earnings.clear();
                adapter.notifyDataSetChanged();
                pageIndex=0;
                startPage = 0;
                fromRefresh = true;
                loadTransactions();
                loadEarningSummary();
            }
        });
    }

    /**
     * Turns the spinner on, then fetches the whole transaction list in one call. A successful
     * non-empty response replaces the list contents, while an empty response leaves the current
     * rows in place.
     */
    public void loadTransactions(){
        swipeRefresh.setRefreshing(true);


        PreferenceStore preferenceStore = new PreferenceStore(this);
        Integer id_user = 0;
        String token_user = "";
        if (preferenceStore.getString("LOGGED").equals("TRUE")){
            id_user = Integer.parseInt(preferenceStore.getString("ID_USER"));
            token_user = preferenceStore.getString("TOKEN_USER");
        }


        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getTransactionsByUser(id_user, token_user).enqueue(new Callback<List<EarningItem>>() {
            @Override
            public void onResponse(Call<List<EarningItem>> call, Response<List<EarningItem>> response) {
                // The spinner is turned off on both the success path and the failure path, so it
                // always stops.
                swipeRefresh.setRefreshing(false);
                ApiClient.handleResponse(EarningActivity.this,response);

                if (response.isSuccessful()){
                   // Example: with 3 rows showing, a 5-item response clears the list and shows 5
                   // rows, and pageIndex goes up by one. A 0-item response keeps the 3 rows and
                   // leaves pageIndex unchanged.
                   if (response.body().size()!=0){
                       earnings.clear();
                       for (int i = 0; i <response.body().size(); i++) {
                           earnings.add(response.body().get(i));
                       }


                       adapter.notifyDataSetChanged();
                       // Turns off nested scrolling only after data arrives, so the list scrolls
                       // together with its parent instead of on its own.
                       recyclerView.setNestedScrollingEnabled(false);

                       pageIndex ++;
                   }
                }
            }

            @Override
            public void onFailure(Call<List<EarningItem>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation to match the one used when screens are opened from
        // here.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        initViews();
        setupListeners();
        loadTransactions();
        loadEarningSummary();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button and plays the same back
                // animation.
                super.onBackPressed();
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        // Reloads both parts each time the screen returns, for example after coming back from the
        // payout request screen, so that the figures are current.
        super.onResume();
        loadEarningSummary();
        loadTransactions();
    }

    /**
     * Must run before setupListeners and before either load, because those use the fields assigned
     * here.
     */
    public void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.my_earning));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refreshl_earning_activity);
        RelativeLayout relative_layout_load_more = (RelativeLayout)findViewById(R.id.relative_layout_load_more);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_transaction_earning_activity);
        codeView = (TextView)findViewById(R.id.text_view_code_earning_actiivty);
        dateView = (TextView)findViewById(R.id.text_view_earning_date_activity);


        // Shows the device's current date as a four-digit year, month and day separated by
        // slashes, formatted in the default locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        dateView.setText(dateFormat.format(date));


        earningView = (TextView)findViewById(R.id.text_view_earning_amount_earning_activity);
        pointsView = (TextView)findViewById(R.id.text_view_earning_points_earning_activity);
        usdView = (TextView)findViewById(R.id.text_view_earning_usd_to_points_activity);
        historyLayout = (RelativeLayout)findViewById(R.id.relative_layout_history_payout_earning_actiivty);
        requestLayout = (RelativeLayout)findViewById(R.id.relative_layout_request_payout_earning_actiivty);
        copyCodeLayout = (RelativeLayout)findViewById(R.id.relative_layout_copy_code_earning_actiivty);

        Button button_load_more = (Button) findViewById(R.id.button_load_more);

        // The adapter receives the earnings list itself, which is why the callbacks only need
        // notifyDataSetChanged after changing it.
        adapter = new EarningAdapter(earnings,getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());
        // Declares that adapter content changes do not alter the RecyclerView's own size, which
        // lets it skip a full relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }
}
