/*
 * Shows the signed-in user's withdrawal list from the server, with pull-to-refresh, an empty-state
 * image and an error panel with a retry button. onCreate reads an optional "from" extra, sets up
 * the toolbar, binds views and listeners, then calls loadPayouts; the swipe and retry listeners
 * call that same method. loadPayouts hides every panel and sends an asynchronous request, and its
 * callback then reveals either the list, the empty image or the error panel. The "from" extra
 * decides where Up and Back lead: when present, a fresh main screen is started and this one
 * finished; otherwise normal back handling runs.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvofen.whatsappstatusvideo.R;

import adapters.PayoutAdapter;

import api.ApiClient;
import api.ApiService;

import model.Payout;

import storage.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayoutsActivity extends AppCompatActivity {

    /**
     * Non-null only when the launching intent carried a "from" extra; both Up and Back handling
     * read it to choose their route.
     */
    private String fromScreen = null;

    /**
     * Backing list shared with the adapter; loadPayouts refills it in place, so the adapter shows
     * new rows after notifyDataSetChanged.
     */
    private List<Payout> payouts = new ArrayList<>();
    private RecyclerView payoutsList;
    private LinearLayoutManager layoutManager;
    private PayoutAdapter payoutAdapter;
    private ImageView emptyImageView;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout refreshLayout;
    private Button retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payouts);

        Bundle extras = getIntent().getExtras();

        // With no extras, getExtras returns null and this call throws; the catch leaves fromScreen
        // null, so navigation falls back to default back behaviour.
        try {
            fromScreen = extras.getString("from");
        } catch (Exception e) {
            fromScreen = null;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.withdrawals));
        setSupportActionBar(toolbar);
        // Shows the Up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Views must be bound first, since the listeners and loadPayouts both dereference the
        // fields set in initViews.
        initViews();
        setListeners();
        loadPayouts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Same routing as onBackPressed, so the Up arrow and the system Back key behave
                // alike.
                if(fromScreen != null) {
                    Intent mainActivity = new Intent(this, MainActivity.class);
                    startActivity(mainActivity);
                    overridePendingTransition(R.anim.back_enter,
                            R.anim.back_exit);
                    finish();
                }
                else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter,
                            R.anim.back_exit);
                }
                return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPayouts();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPayouts();
            }
        });
    }

    private void initViews() {
        emptyImageView = findViewById(R.id.imageView_empty_payout);
        retryButton = findViewById(R.id.button_try_again);
        refreshLayout = findViewById(R.id.swipe_refreshl_image_payout);
        errorLayout = findViewById(R.id.linear_layout_page_error);
        payoutsList = findViewById(R.id.recycler_view_image_payout);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The adapter holds the same list instance as payouts, so later clear and add calls change
        // what it displays.
        payoutAdapter = new PayoutAdapter(payouts, getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());
        payoutsList.setHasFixedSize(true);
        payoutsList.setAdapter(payoutAdapter);
        payoutsList.setLayoutManager(layoutManager);
    }

    public void loadPayouts() {

        // Every panel is hidden while the request runs, so only the spinner shows until a callback
        // picks which panel to reveal.
        refreshLayout.setRefreshing(true);
        emptyImageView.setVisibility(View.GONE);
        payoutsList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);

        PreferenceStore preferences = new PreferenceStore(this);
        Integer id_user = 0;
        String token_user = "";
        // When the "LOGGED" flag is not "TRUE", the request is sent with the defaults 0 and an
        // empty token; otherwise the stored id is parsed from its string form.
        if (preferences.getString("LOGGED").equals("TRUE")) {
            id_user = Integer.parseInt(preferences.getString("ID_USER"));
            token_user = preferences.getString("TOKEN_USER");
        }

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        Call<List<Payout>> payoutsCall = apiService.getWithdrawalsByUser(id_user, token_user);
        // The call is asynchronous. onFailure() handles a thrown failure and onResponse() handles
        // any received response.
        payoutsCall.enqueue(new Callback<List<Payout>>() {
            @Override
            public void onFailure(Call<List<Payout>> call, Throwable t) {
                // Network or conversion failure: stop the spinner and show only the error panel,
                // whose retry button calls loadPayouts again.
                refreshLayout.setRefreshing(false);
                emptyImageView.setVisibility(View.GONE);
                payoutsList.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call<List<Payout>> call, Response<List<Payout>> response) {
                refreshLayout.setRefreshing(false);
                // Called before the status check, so the shared handler sees every response,
                // successful or not.
                ApiClient.handleResponse(PayoutsActivity.this, response);
                if (response.isSuccessful()) {
                    // A non-empty body replaces the old rows, e.g. 3 items give a visible list of
                    // 3 rows; an empty body leaves payouts untouched but hides the list and shows
                    // the empty image instead.
                    if (response.body().size() != 0) {
                        payouts.clear();
                        // add the payouts to the list
                        for (int i = 0; i < response.body().size(); i++) {
                            payouts.add(response.body().get(i));
                        }
                        payoutAdapter.notifyDataSetChanged();
                        emptyImageView.setVisibility(View.GONE);
                        payoutsList.setVisibility(View.VISIBLE);
                    } else {
                        emptyImageView.setVisibility(View.VISIBLE);
                        payoutsList.setVisibility(View.GONE);
                    }
                    errorLayout.setVisibility(View.GONE);
                } else {
                    // An error status such as 401 or 500 is shown the same way as a network
                    // failure.
                    emptyImageView.setVisibility(View.GONE);
                    payoutsList.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened with a "from" extra, Back starts a fresh main screen instead of returning to
        // whatever lies beneath on the stack, and finishes this one.
        if(fromScreen != null) {
            Intent mainActivity = new Intent(this, MainActivity.class);
            startActivity(mainActivity);
            overridePendingTransition(R.anim.back_enter,
                    R.anim.back_exit);
            finish();
        }
        else {
            super.onBackPressed();
            // Applied after the default back handling so the closing transition uses the back
            // animations.
            overridePendingTransition(R.anim.back_enter,
                    R.anim.back_exit);
        }
    }
}
