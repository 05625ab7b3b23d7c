/*
 * Shows one GIF status on a detail screen and lets the user react, comment, report, favourite and
 * share it. onCreate copies the item's data from the launching Intent's extras into fields, then
 * runs findViews, setupListeners and bindData, restores the saved reaction, and starts the network
 * loads, in that order, since each step reads fields that an earlier one set. The chosen reaction
 * is kept per id in PreferenceStore under "reaction_<id>", and each new reaction first withdraws
 * the stored one. Sharing runs the inner DownloadTask, which saves the file to public storage and
 * then hands it to a share Intent through FileProvider.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.like.LikeButton;
import com.like.OnAnimationEndListener;
import com.like.OnLikeListener;
import com.fenvofen.whatsappstatusvideo.App;
import com.fenvofen.whatsappstatusvideo.R;
import com.whygraphics.gifview.gif.GIFView;

import api.ApiClient;
import api.ApiService;

import adapters.CommentAdapter;
import adapters.StatusAdapter;

import storage.DownloadStore;
import storage.FavoriteStore;
import storage.PreferenceStore;

import ads.AdHelper;
import ads.AdsRemoveHelper;

import model.BaseResponse;
import model.Category;
import model.Comment;
import model.Language;
import model.ListItem;

import dialogs.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ToastUtil;

/**
 * State lives in instance fields: item data copied from the extras in onCreate, view references
 * filled by findViews, and counts that network callbacks overwrite. Retrofit delivers its
 * callbacks on the main thread on Android, as does onPostExecute, so these fields are read and
 * written from the UI thread. The exception is DownloadTask.doInBackground, which writes
 * downloadedPath on a worker thread.
 */
public class GifActivity extends AppCompatActivity {

    private ImageView sendCommentButton;
    private RecyclerView commentRecycler;
    private LikeButton commentLikeButton;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager commentLayoutManager;
    private RelativeLayout userLayout;
    private TextView commentCountView;
    private ImageView closeCommentButton;
    private TextView sadCountView;
    /**
     * Read from the "id" extra. It is used in every API call, in the prefs keys "reaction_<id>",
     * "<id>_share" and "<id>_view", in the favourite and download store lookups, and in the
     * downloaded file name.
     */
    private int gifId;
    private TextView angryCountView;
    private int userId;
    private TextView hahaCountView;
    private String userName;
    private TextView loveCountView;
    private String userImage;
    private TextView likeCountView;
    private String created;
    private TextView wowCountView;
    private boolean hasComments;
    private LikeButton sadButton;
    /**
     * Starts from the "comments" extra and goes up by one after each accepted comment. The copies
     * saved to FavoriteStore and DownloadStore take whatever value it has at that moment.
     */
    private int commentCount = 0;
    private LikeButton angryButton;
    private String from;
    private LikeButton wowButton;
    private String title;
    private LikeButton likeButton;
    private String kind;
    private LikeButton hahaButton;
    private String originalUrl;
    private LikeButton loveButton;
    private String thumbnailUrl;
    private LinearLayoutManager mainLayoutManager;
    private ImageView originalImage;
    private TextView timeView;
    private String extension;
    private GIFView gifView;
    /**
     * Set in onCreate from the application context. Listeners, highlightReaction and the send
     * methods read it, so none of them may run before onCreate assigns it.
     */
    private PreferenceStore prefs;
    private RelativeLayout progressLayout;
    private RecyclerView mainRecycler;
    private boolean review;
    /**
     * Comes from the "local" extra. onPostExecute shares this file instead when a download ends
     * without a path.
     */
    private String localPath;
    /**
     * The address DownloadTask fetches. onCreate copies originalUrl into it.
     */
    private String url;
    private String mimeType;
    private String downloadedPath;
    private CardView reactionsCard;
    private String description;
    /**
     * The guard startDownload checks. setDownloading writes it, and onPreExecute calls that on the
     * main thread before the worker starts, so a second tap during a download starts nothing.
     */
    private Boolean isDownloading = false;
    private TextView titleView;
    private IronSourceBannerLayout bannerLayout;
    private FrameLayout bannerContainer;
    private RelativeLayout thumbnailLayout;
    private String tags;
    private LinearLayout reactionLoading;
    private int downloads;
    private int views;
    /**
     * The total shown in reactionCountView. onCreate sums the six per-kind counts; after that,
     * each send adds one and each remove subtracts one locally, without waiting for the server.
     */
    private int reactionCount;
    /**
     * Replaced in onCreate by the LANGUAGE_DEFAULT preference before loadComments sends it as the
     * language of the random-status request.
     */
    private String language = "0";
    private TextView descriptionView;
    private TextView reactionCountView;
    private EditText commentEdit;
    private LikeButton facebookButton;
    private TextView adsRemoveView;
    private int loveCount;
    private int wowCount;
    private ProgressBar progressBar;
    private TextView progressText;
    private LikeButton downloadButton;
    private LikeButton shareButton;
    /**
     * Filled in place by loadComments, which then calls notifyDataSetChanged on the StatusAdapter
     * built from this list in findViews.
     */
    private List<ListItem> statusList = new ArrayList<>();
    private int hahaCount;
    private LikeButton instagramButton;
    private ImageView reportButton;
    private int sadCount;
    private LikeButton favouriteButton;
    /**
     * Cleared and refilled by loadCommentList, which then notifies the CommentAdapter that
     * findViews created over this list.
     */
    private ArrayList<Comment> commentList = new ArrayList<>();
    private int angryCount;
    private int likeCount;
    private LikeButton whatsappButton;
    private LoadingDialog loadingDialog;
    private LikeButton hikeButton;
    private LikeButton messengerButton;
    private LikeButton snapchatButton;
    private List<Category> reactionList = new ArrayList<>();
    private TextView viewCountView;
    private LikeButton twitterButton;
    private LikeButton reactionButton;
    private StatusAdapter statusAdapter;


    /**
     * Shortens a count using SUFFIXES. floorEntry picks the largest threshold not above the value,
     * and dividing by a tenth of that threshold keeps one decimal digit. For example, 1500 maps to
     * K and 1500 / 100 = 15; since 15 is below 100 and 1.5 differs from 1, the result is "1.5K".
     * For 12000, 12000 / 100 = 120, which gives "12K". For 1000 the value is 10, and 1.0 equals 1,
     * so the result is "1K". Values under 1000 print unchanged, and negatives get a leading minus.
     */
    public static String formatCount(long value) {

        // Negating Long.MIN_VALUE overflows back to itself, so the value is first raised by one;
        // the sign branch below can then negate it.
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case
        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only when the scaled value has one digit before the point (truncated
        // below 100) and a non-zero tenth. For example, 2300 gives 23 and "2.3K", 2000 gives 20
        // and "2K", and 45600 gives 456 and "45K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Thresholds are successive powers of 1000, kept in a TreeMap so floorEntry can find the
     * bracket for any value of 1000 or more. The map is declared below formatCount, but the static
     * initialiser finishes before any call can reach it.
     */
    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "K");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }


    /**
     * Called after the user leaves through back or up without a "from" extra. Subscribers skip the
     * interstitial.
     */
    private void showInterstitial() {
        if (!isSubscribed()) {
            AdHelper.show();
        }
    }

    /**
     * Initialises the ad SDK for the banner unit, creates a banner and inserts it at index 0 of
     * the banner_ad container, then starts loading it. The listener shows the banner once it loads
     * and empties the container when loading fails, when its screen is dismissed, or when it sends
     * the user out of the app. onCreate calls this only when isSubscribed returns false.
     */
    private void initBannerAd() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);

        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");

        bannerContainer = findViewById(R.id.banner_ad);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);


        bannerContainer.addView(bannerLayout, 0, layoutParams);

        IronSource.loadBanner(bannerLayout, "DefaultBanner");

        bannerLayout.setBannerListener(new BannerListener() {

            @Override
            public void onBannerAdLoaded() {

                /* Banner ad loaded successfully, show it */
                bannerLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {

                /* Ad load for Banner has failed, remove it from UI */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {

                /* Ad was clicked on banner */
            }

            @Override
            public void onBannerAdScreenPresented() {

                /* Banner screen is presented on the screen */
            }

            @Override
            public void onBannerAdScreenDismissed() {

                /* Banner screen was dismissed */
                bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLeftApplication() {

                /* Banner screen is leading user outside of the app */
                bannerContainer.removeAllViews();
            }
        });

        IronSource.loadBanner(bannerLayout);
    }

    /**
     * Starts a DownloadTask unless one is already running. doInBackground reads the argument array
     * by position: address, title, extension, a type int, and the package key that onPostExecute
     * uses to pick the share path.
     */
    private void startDownload(String packageName) {
        if (!isDownloading)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting behind them on the default serial executor.
                new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, title, extension, 0, packageName);
            } else {
                new DownloadTask().execute(url, title, extension, 0, packageName);
            }
    }

    /**
     * Builds a bottom-aligned dialog without dimming, with a feedback field and two buttons.
     * Cancel just dismisses it; Send passes the text and the dialog to sendReport, which dismisses
     * the dialog once the request ends either way.
     */
    private void showReportDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        new PreferenceStore(getApplicationContext());
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_report);
        Button sendButton = dialog.findViewById(R.id.buttun_send_report);
        dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        EditText feedbackText = dialog.findViewById(R.id.edit_text_feed_back);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendReport(gifId, feedbackText.getText().toString(), dialog);
            }
        });
        // Returning true consumes every key event. Back dismisses the dialog and other keys do
        // nothing, so only the buttons and back can close it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Enables the send icon only when the trimmed text is non-empty. For example, "  hi " enables
     * it and "   " disables it. findViews starts the icon disabled, and CommentTextWatcher calls
     * this after every edit.
     */
    private boolean updateSendButton() {
        boolean validated = !commentEdit.getText().toString().trim().isEmpty();

        if (validated) {
            sendCommentButton.setEnabled(true);
        } else {
            sendCommentButton.setEnabled(false);
        }
        return validated;
    }

    /**
     * Shows a progress dialog and sends the report text for this id. Whatever the outcome, it
     * dismisses both the progress dialog and the report dialog and shows a toast: success only for
     * a 2xx response, the connection error for any other response or a failed request.
     */
    private void sendReport(int gifId, String sendedMessage, final Dialog dialog) {

        ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.progress_login));
        ApiClient.getClient().create(ApiService.class).addReport(gifId, sendedMessage).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Toast toast;
                if (response.isSuccessful()) {
                    toast = ToastUtil.success(getApplicationContext(), getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT);
                } else {
                    toast = ToastUtil.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT);
                }
                toast.show();
                progress.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                progress.dismiss();
                dialog.dismiss();
                Toast toast = ToastUtil.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Attaches every click, like and animation listener. It must run after findViews, because each
     * listener is set on a field that findViews fills, and after prefs is assigned, because
     * several listeners read it.
     */
    private void setupListeners() {
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReportDialog();
            }
        });


        // Liking sends the reaction and closes the reactions card. Unliking removes the reaction
        // on the server, clears all highlights, and then stores "none" explicitly, because
        // highlightReaction writes prefs only for the six known kinds.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                sendLike(gifId);

                reactionsCard.setVisibility(View.GONE);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                removeLike(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionsCard.setVisibility(View.GONE);
            }
        });
        // The remaining five reactions repeat the like pattern, each with its own send and remove
        // call and the same "none" reset on unlike.
        loveButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendLove(gifId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                removeLove(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });
        wowButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendWow(gifId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                removeWow(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });
        angryButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendAngry(gifId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                removeAngry(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });
        sadButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendSad(gifId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                removeSad(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });
        hahaButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                sendHaha(gifId);
                reactionsCard.setVisibility(View.GONE);

            }

            @Override
            public void unLiked(LikeButton likeButton) {
                removeHaha(gifId);
                highlightReaction("none");
                prefs.putString("reaction_" + gifId, "none");
                reactionsCard.setVisibility(View.GONE);

            }
        });

        closeCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the comment overlay that commentLikeButton opens.
                findViewById(R.id.relative_layout_wallpaper_comments).setVisibility(View.GONE);
            }
        });

        sendCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As the speed dial: a signed-out user signs in first, the typed text stays.
                if (!prefs.getString("LOGGED").equals("TRUE")) {
                    startActivity(new Intent(GifActivity.this, LoginActivity.class));
                    return;
                }
                // The comment is sent with the stored user id. The field is cleared only when the
                // body reports code 200, so the typed text stays after any error.
                ApiClient.getClient().create(ApiService.class).addComment(prefs.getString("ID_USER"), gifId, commentEdit.getText().toString()).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        if (!response.isSuccessful()) {
                            // A non-2xx response reuses onFailure so both paths show the same
                            // connection toast. The Throwable passed is null, and onFailure does
                            // not read it.
                            onFailure(call, null);
                        } else if (response.body().getCode() == 200) {
                            commentEdit.setText("");
                            // Pre-increment so the label shows the new total: a count of 4 becomes
                            // "5 " plus the comments string, and the field keeps 5 for later
                            // saves.
                            commentCountView.setText(++commentCount + " " + getResources().getString(R.string.comments));
                            // Reloads the whole list from the server so the new comment appears in
                            // server order.
                            loadCommentList();
                        } else {
                            ToastUtil.error(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        ToastUtil.error(getApplicationContext(), getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the uploader's page, passing the id, name and image that came in the
                // extras.
                Intent intent = new Intent(GifActivity.this, UserActivity.class);
                intent.putExtra("id", userId);
                intent.putExtra("name", userName);
                intent.putExtra("image", userImage);
                startActivity(intent);
            }
        });

        // Each share button uses the LikeButton only for its animation. When the animation ends,
        // the button resets to unliked and its fixed share id goes to handleShare, where
        // shareToApp turns it into a package key.
        whatsappButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                whatsappButton.setLiked(false);
                handleShare(90001);

            }

        });

        messengerButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                messengerButton.setLiked(false);
                handleShare(90002);

            }
        });
        facebookButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                facebookButton.setLiked(false);
                handleShare(90003);

            }
        });
        instagramButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                instagramButton.setLiked(false);
                handleShare(90004);

            }
        });
        twitterButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                twitterButton.setLiked(false);
                handleShare(90005);

            }
        });
        shareButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                shareButton.setLiked(false);
                handleShare(90006);

            }
        });
        downloadButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                downloadButton.setLiked(false);
                handleShare(90007);

            }
        });
        hikeButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                hikeButton.setLiked(false);
                handleShare(90008);

            }
        });
        snapchatButton.setOnAnimationEndListener(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(LikeButton likeButton) {
                snapchatButton.setLiked(false);
                handleShare(90009);

            }
        });

        // Both liked and unliked call toggleFavourite, which chooses between add and remove from
        // the stored list, not from the button state.
        favouriteButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleFavourite();
            }

            @Override
            public void unLiked(LikeButton likeButton) {

                toggleFavourite();

            }
        });
        commentEdit.addTextChangedListener(new CommentTextWatcher(commentEdit));

        // Acts as a plain button: it always resets itself, and a like shows the comment overlay.
        commentLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                commentLikeButton.setLiked(false);
                findViewById(R.id.relative_layout_wallpaper_comments).setVisibility(View.VISIBLE);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                commentLikeButton.setLiked(false);
            }
        });

        // Any tap opens the reactions card. Each reaction listener hides the card again after
        // acting.
        reactionButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                reactionButton.setLiked(false);
                reactionsCard.setVisibility(View.VISIBLE);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                reactionButton.setLiked(false);
                reactionsCard.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Loads the image URLs with Glide behind the GIF, starts the GIF from originalUrl, and fills
     * the text and count views from fields set in onCreate. Counts go through formatCount, except
     * the comment label, which shows the full number.
     */
    private void bindData() {
        Glide.with(getApplicationContext()).load(originalUrl).placeholder(R.drawable.bg_transparant).error(R.drawable.bg_transparant).into(originalImage);
        Glide.with(getApplicationContext()).load(thumbnailUrl).placeholder(R.drawable.bg_transparant).error(R.drawable.bg_transparant).into(originalImage);
        gifView.setVisibility(View.VISIBLE);

        gifView.setGifResource("url:" + originalUrl);
        // On success the thumbnail layout is hidden to reveal the GIF. On failure nothing changes,
        // so the still image stays on screen.
        gifView.setOnSettingGifListener(new GIFView.OnSettingGifListener() {
            @Override
            public void onSuccess(GIFView gifView, final Exception e) {

                thumbnailLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(GIFView gifView, Exception e) {
            }
        });

        titleView.setText(title);

        descriptionView.setText(description);

        viewCountView.setText(formatCount(views));

        timeView.setText(created);

        reactionCountView.setText(formatCount(reactionCount));


        commentCountView.setText(commentCount + " " + getResources().getString(R.string.comments));

        likeCountView.setText(formatCount(likeCount));

        loveCountView.setText(formatCount(loveCount));

        angryCountView.setText(formatCount(angryCount));

        hahaCountView.setText(formatCount(hahaCount));

        wowCountView.setText(formatCount(wowCount));

        sadCountView.setText(formatCount(sadCount));
    }

    /**
     * Finds every view into its field, builds the adapters for the status list and the comment
     * list, and sets the favourite button's initial state. It must run after gifId is read from
     * the extras, because the favourite check compares each stored id with it.
     */
    private void findViews() {

        reportButton = (ImageView) findViewById(R.id.image_view_report);
        reactionsCard = (CardView) findViewById(R.id.card_view_reactions);
        mainRecycler = (RecyclerView) findViewById(R.id.recycler_view_status_load_more);
        loadingDialog = new LoadingDialog.AdLoaderBuilder(this).setRecyclerView(mainRecycler).setLayout(R.layout.dialog_view).build();

        mainLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        statusAdapter = new StatusAdapter(statusList, reactionList, this, loadingDialog);
        mainRecycler.setHasFixedSize(true);
        mainRecycler.setAdapter(statusAdapter);
        mainRecycler.setLayoutManager(mainLayoutManager);

        ImageView verifiedImage = (ImageView) findViewById(R.id.image_view_status_verified);
        gifView = (GIFView) findViewById(R.id.gif_view_image_view_activity_gif);
        originalImage = (ImageView) findViewById(R.id.image_view_activity_gif_original);
        ImageView loadVideoItem = (ImageView) findViewById(R.id.image_view_load_video_item);

        thumbnailLayout = (RelativeLayout) findViewById(R.id.relative_layout_activity_gif_thumbnail);
        reactionCountView = (TextView) findViewById(R.id.text_view_reaction_count);
        reactionLoading = (LinearLayout) findViewById(R.id.linear_layout_reactions_loading);
        reactionButton = (LikeButton) findViewById(R.id.like_button_reaction_activity_gif);
        downloadButton = (LikeButton) findViewById(R.id.like_button_download_activity_gif);
        facebookButton = (LikeButton) findViewById(R.id.like_button_facebook_activity_gif);
        instagramButton = (LikeButton) findViewById(R.id.like_button_instagram_activity_gif);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_activity_gif);
        progressText = (TextView) findViewById(R.id.text_view_progress_activity_gif);
        progressLayout = (RelativeLayout) findViewById(R.id.relative_layout_progress_activity_gif);
        angryButton = (LikeButton) findViewById(R.id.like_button_angry_activity_gif);
        likeButton = (LikeButton) findViewById(R.id.like_button_like_activity_gif);
        loveButton = (LikeButton) findViewById(R.id.like_button_love_activity_gif);
        sadButton = (LikeButton) findViewById(R.id.like_button_sad_activity_gif);
        wowButton = (LikeButton) findViewById(R.id.like_button_woow_activity_gif);
        hahaButton = (LikeButton) findViewById(R.id.like_button_haha_activity_gif);

        sadCountView = (TextView) findViewById(R.id.text_view_sad_activity_gif);
        angryCountView = (TextView) findViewById(R.id.text_view_angry_activity_gif);
        hahaCountView = (TextView) findViewById(R.id.text_view_haha_activity_gif);
        loveCountView = (TextView) findViewById(R.id.text_view_love_activity_gif);
        likeCountView = (TextView) findViewById(R.id.text_view_like_activity_gif);
        wowCountView = (TextView) findViewById(R.id.text_view_woow_activity_gif);
        closeCommentButton = (ImageView) findViewById(R.id.image_view_comment_box_close);
        commentCountView = (TextView) findViewById(R.id.text_view_comment_box_count);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view_main);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.relative_layout_main);

        whatsappButton = (LikeButton) findViewById(R.id.like_button_whatsapp_activity_gif);
        messengerButton = (LikeButton) findViewById(R.id.like_button_messenger_activity_gif);
        twitterButton = (LikeButton) findViewById(R.id.like_button_twitter_activity_gif);
        snapchatButton = (LikeButton) findViewById(R.id.like_button_snapshat_activity_gif);
        hikeButton = (LikeButton) findViewById(R.id.like_button_hike_activity_gif);
        favouriteButton = (LikeButton) findViewById(R.id.like_button_fav_activity_gif);
        shareButton = (LikeButton) findViewById(R.id.like_botton_share_activity_gif);
        titleView = (TextView) findViewById(R.id.text_view_activity_gif_title);
        descriptionView = (TextView) findViewById(R.id.text_view_activity_gif_description);
        mainLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        timeView = (TextView) findViewById(R.id.text_view_activity_gif_time);
        viewCountView = (TextView) findViewById(R.id.text_view_activity_gif_views);

        commentEdit = (EditText) findViewById(R.id.edit_text_comment_add);
        ProgressBar commentEditProgress = (ProgressBar) findViewById(R.id.progress_bar_comment_add);
        ProgressBar commentListProgress = (ProgressBar) findViewById(R.id.progress_bar_comment_list);
        sendCommentButton = (ImageView) findViewById(R.id.image_button_comment_add);
        commentRecycler = (RecyclerView) findViewById(R.id.recycle_view_comment);
        commentAdapter = new CommentAdapter(commentList, getApplication());
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setLayoutManager(commentLayoutManager);
        ImageView imageEmpty = (ImageView) findViewById(R.id.imageView_empty_comment);
        commentLikeButton = (LikeButton) findViewById(R.id.like_botton_comment_activity_gif);
        RelativeLayout dialogTop = (RelativeLayout) findViewById(R.id.relative_layout_wallpaper_comments);
        // Stays disabled until updateSendButton sees non-blank text.
        sendCommentButton.setEnabled(false);
        TextView textView = (TextView) findViewById(R.id.button_follow_user_activity);
        userLayout = (RelativeLayout) findViewById(R.id.relative_layout_dialog_top);
        // A null list from the store is treated as empty, which leaves the button unliked.
        List<ListItem> favoris = new FavoriteStore(getApplicationContext()).getList();
        Boolean fav = false;
        if (favoris == null) {
            favoris = new ArrayList<>();
        }
        // The loop sets fav on any match and does not stop early; duplicate entries give the same
        // result as one.
        for (int i = 0; i < favoris.size(); i++) {
            if (favoris.get(i).getId().equals(gifId)) {
                fav = true;
            }
        }
        if (!fav) {
            favouriteButton.setLiked(false);
        } else {
            favouriteButton.setLiked(true);
        }


    }

    /**
     * Fetches random statuses for the current language and refills statusList in place. An empty
     * body or a failed request leaves the previous list on screen.
     */
    private void loadComments() {
        ApiClient.getClient().create(ApiService.class).getStatusesByRandom(language).enqueue(new Callback<List<ListItem>>() {
            @Override
            public void onResponse(Call<List<ListItem>> call, Response<List<ListItem>> response) {
                if (response.isSuccessful()) {
                    if (response.body().size() != 0) {
                        statusList.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            statusList.add(response.body().get(i));
                        }
                        statusAdapter.notifyDataSetChanged();
                        // Turns off the list's nested scrolling after the first fill, so scrolling
                        // is left to the surrounding layout.
                        mainRecycler.setNestedScrollingEnabled(false);

                    }
                }
            }

            @Override
            public void onFailure(Call<List<ListItem>> call, Throwable t) {

            }
        });
    }

    /**
     * On a 2xx response, replaces commentList with the server's comments for gifId; a failure
     * keeps the old list. Called from onCreate and after each accepted comment.
     */
    private void loadCommentList() {
        ApiClient.getClient().create(ApiService.class).getCommentList(gifId).enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.isSuccessful()) {
                    commentList.clear();
                    commentList.addAll(response.body());
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
            }
        });
    }

    /**
     * Only afterTextChanged acts. The switch on the watched view's id means only the comment field
     * refreshes the send button, and setupListeners attaches the watcher to that field.
     */
    private class CommentTextWatcher implements TextWatcher {

        private View view;

        private CommentTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edit_text_comment_add:
                    updateSendButton();
                    break;
            }
        }
    }

    // Withdraws the reaction the user had given before
    public void performReaction(String reaction) {
        // A stored "none", or any other string, matches no branch, so nothing is removed. The
        // "woow" spelling must match what highlightReaction stores.
        if (reaction.equals("like")) {
            removeLike(gifId);
        } else if (reaction.equals("woow")) {
            removeWow(gifId);
        } else if (reaction.equals("love")) {
            removeLove(gifId);
        } else if (reaction.equals("angry")) {
            removeAngry(gifId);
        } else if (reaction.equals("sad")) {
            removeSad(gifId);
        } else if (reaction.equals("haha")) {
            removeHaha(gifId);
        }
    }


    /**
     * Maps a share id to the package key DownloadTask dispatches on. Ids 90001 to 90005, 90008 and
     * 90009 name a single target app, 90006 selects the chooser and 90007 means download only. Any
     * other id returns without starting a download.
     */
    public void shareToApp(Integer shareId) {
        String packageName;
        switch (shareId) {
            case 90001:
                packageName = "com.whatsapp";
                break;
            case 90002:
                packageName = "com.facebook.orca";
                break;
            case 90003:
                packageName = "com.facebook.katana";
                break;
            case 90004:
                packageName = "com.instagram.android";
                break;
            case 90005:
                packageName = "com.twitter.android";
                break;
            case 90006:
                packageName = "com.android.all";
                break;
            case 90007:
                packageName = "com.android.download";
                break;
            case 90008:
                packageName = "com.bsb.hike";
                break;
            case 90009:
                packageName = "com.snapchat.android";
                break;
            default:
                return;
        }

        startDownload(packageName);
    }

    /**
     * Shows or hides the progress overlay and sets the flag startDownload checks. onPreExecute and
     * onProgressUpdate set it, and onPostExecute clears it.
     */
    public void setDownloading(Boolean downloading) {
        if (downloading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        isDownloading = downloading;
    }

    /**
     * For example, 25 sets the bar to 25 and the text to the downloading string followed by " 25
     * %".
     */
    public void updateDownloadProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(getResources().getString(R.string.downloading) + " " + percent + " %");
    }

    /**
     * Resets all six count views and buttons to the unselected look, then selects at most one kind
     * and stores it under "reaction_<id>". Any other value, such as "none", leaves everything
     * unselected and writes nothing. It also refreshes the total label from reactionCount, which
     * the send and remove methods have already adjusted.
     */
    public void highlightReaction(String reaction) {

        likeCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        loveCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        angryCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        sadCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        hahaCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));
        wowCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count));

        likeCountView.setTextColor(getResources().getColor(R.color.primary_text));
        wowCountView.setTextColor(getResources().getColor(R.color.primary_text));
        loveCountView.setTextColor(getResources().getColor(R.color.primary_text));
        sadCountView.setTextColor(getResources().getColor(R.color.primary_text));
        angryCountView.setTextColor(getResources().getColor(R.color.primary_text));
        hahaCountView.setTextColor(getResources().getColor(R.color.primary_text));

        // The buttons are reset as well, so the previously liked one does not stay filled when
        // another kind is chosen.
        likeButton.setLiked(false);
        loveButton.setLiked(false);
        angryButton.setLiked(false);
        hahaButton.setLiked(false);
        sadButton.setLiked(false);
        wowButton.setLiked(false);

        if (reaction.equals("like")) {
            prefs.putString("reaction_" + gifId, "like");
            likeCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            likeCountView.setTextColor(getResources().getColor(R.color.white));
            likeButton.setLiked(true);

        } else if (reaction.equals("woow")) {
            prefs.putString("reaction_" + gifId, "woow");
            wowCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            wowCountView.setTextColor(getResources().getColor(R.color.white));
            wowButton.setLiked(true);

        } else if (reaction.equals("love")) {
            prefs.putString("reaction_" + gifId, "love");
            loveCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            loveCountView.setTextColor(getResources().getColor(R.color.white));
            loveButton.setLiked(true);

        } else if (reaction.equals("angry")) {
            prefs.putString("reaction_" + gifId, "angry");
            angryCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            angryCountView.setTextColor(getResources().getColor(R.color.white));
            angryButton.setLiked(true);

        } else if (reaction.equals("sad")) {
            prefs.putString("reaction_" + gifId, "sad");
            sadCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            sadCountView.setTextColor(getResources().getColor(R.color.white));
            sadButton.setLiked(true);

        } else if (reaction.equals("haha")) {
            prefs.putString("reaction_" + gifId, "haha");
            hahaCountView.setBackground(getResources().getDrawable(R.drawable.bg_card_count_select));
            hahaCountView.setTextColor(getResources().getColor(R.color.white));
            hahaButton.setLiked(true);
        }

        reactionCountView.setText(formatCount(reactionCount));
    }

    /**
     * Adds an entry only when the id is not already stored. An existing entry keeps its earlier
     * downloadedPath. The list is copied before saveList.
     */
    public void saveStatusLocally(String downloadedPath) {

        // The store is read again on each call, so entries saved elsewhere since the screen opened
        // are kept.
        DownloadStore downloadStore = new DownloadStore(getApplicationContext());
        List<ListItem> favoris = downloadStore.getList();
        Boolean fav = false;
        if (favoris == null) {
            favoris = new ArrayList<>();
        }
        for (int i = 0; i < favoris.size(); i++) {
            if (favoris.get(i).getId().equals(gifId)) {
                fav = true;
            }
        }
        if (!fav) {
            ArrayList<ListItem> favsList = new ArrayList<>();
            for (int i = 0; i < favoris.size(); i++) {
                favsList.add(favoris.get(i));
            }
            ListItem listItem = new ListItem();
            listItem.setId(gifId);
            listItem.setTitle(title);
            listItem.setDescription(description);
            listItem.setDownloads(downloads);
            listItem.setViews(views);
            listItem.setThumbnailUrl(thumbnailUrl);
            listItem.setOriginalUrl(originalUrl);
            listItem.setUserName(userName);
            listItem.setUserId(userId);
            listItem.setTags(tags);
            listItem.setReview(review);
            listItem.setUserImage(userImage);
            listItem.setCommentCount(commentCount);
            listItem.setHasComments(hasComments);
            listItem.setCreated(created);
            listItem.setExtension(extension);
            listItem.setMimeType(mimeType);
            listItem.setKind(kind);
            listItem.setLikeCount(likeCount);
            listItem.setLoveCount(loveCount);
            listItem.setAngryCount(angryCount);
            listItem.setSadCount(sadCount);
            listItem.setHahaCount(hahaCount);
            listItem.setWowCount(wowCount);
            // The path passed in is the one the current DownloadTask's doInBackground produced;
            // onPostExecute calls this only when that path is non-null.
            listItem.setDownloadedPath(downloadedPath);

            favsList.add(listItem);
            downloadStore.saveList(favsList);
        }

    }

    /**
     * Every send method follows one sequence: withdraw the stored reaction, show the spinner, add
     * one to the total, then request the add. For example, with a total of 10 and "love" stored,
     * removeLove makes it 9 and this makes it 10 again. On a 2xx reply the kind's count comes from
     * the body and highlightReaction stores and selects the kind. On failure only the spinner is
     * hidden, and the local total keeps its change.
     */
    public void sendAngry(Integer gifId) {

        performReaction(prefs.getString("reaction_" + gifId));

        reactionLoading.setVisibility(View.VISIBLE);
        reactionCount++;
        // The remove and add requests are enqueued separately, so their replies can arrive in
        // either order; each reply only overwrites its own kind's count.
        ApiClient.getClient().create(ApiService.class).addAngryVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    angryCount = response.body();
                    angryCountView.setText(formatCount(angryCount));
                    highlightReaction("angry");
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Entry point for the share buttons; the id reaches shareToApp unchanged.
     */
    public void handleShare(Integer shareId) {
        new PreferenceStore(this);
        isSubscribed();

        shareToApp(shareId);


    }

    /**
     * Same sequence as sendAngry, except the spinner is shown before the withdrawal.
     */
    public void sendHaha(Integer gifId) {
        reactionLoading.setVisibility(View.VISIBLE);
        performReaction(prefs.getString("reaction_" + gifId));
        reactionCount++;
        ApiClient.getClient().create(ApiService.class).addHahaVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    hahaCount = response.body();
                    hahaCountView.setText(formatCount(hahaCount));
                    highlightReaction("haha");
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Same sequence as sendAngry, with the local total raised before the spinner appears.
     */
    public void sendLike(Integer gifId) {
        performReaction(prefs.getString("reaction_" + gifId));

        reactionCount++;
        reactionLoading.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiService.class).addLikeVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    likeCount = response.body();
                    likeCountView.setText(formatCount(likeCount));
                    highlightReaction("like");
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same sequence as sendAngry, for the love count.
     */
    public void sendLove(Integer gifId) {
        performReaction(prefs.getString("reaction_" + gifId));
        reactionLoading.setVisibility(View.VISIBLE);
        reactionCount++;
        ApiClient.getClient().create(ApiService.class).addLoveVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    loveCount = response.body();
                    loveCountView.setText(formatCount(loveCount));
                    highlightReaction("love");

                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same sequence as sendAngry, for the sad count.
     */
    public void sendSad(Integer gifId) {
        performReaction(prefs.getString("reaction_" + gifId));
        reactionLoading.setVisibility(View.VISIBLE);
        reactionCount++;
        ApiClient.getClient().create(ApiService.class).addSadVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    sadCount = response.body();
                    sadCountView.setText(formatCount(sadCount));
                    highlightReaction("sad");
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Counts a share at most once per id on this device. The "<id>_share" flag is written before
     * the request, so a failed request is not sent again. A logged-in user sends the stored id and
     * token; otherwise id 0 and an empty token go.
     */
    public void recordShare(Integer gifId) {
        PreferenceStore prefs = new PreferenceStore(this);

        Integer id = 0;
        String jwt = "";
        if (prefs.getString("LOGGED").equals("TRUE")) {
            // Integer.parseInt throws NumberFormatException if ID_USER is not a whole number.
            id = Integer.parseInt(prefs.getString("ID_USER"));
            jwt = prefs.getString("TOKEN_USER");
        }

        if (!prefs.getString(gifId + "_share").equals("true")) {
            prefs.putString(gifId + "_share", "true");
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            apiService.addStatusShare(gifId, id, jwt).enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Follows the same once-per-id rule as recordShare, keyed "<id>_view". Instead of the id
     * itself, the request carries the result of VideoActivity.hashString over the id plus a
     * constant. If that call throws NoSuchAlgorithmException, the stack trace is printed and the
     * request goes out with the variable's initial value.
     */
    public void recordView() {
        PreferenceStore prefs = new PreferenceStore(this);

        Integer id = 0;
        String jwt = "";
        if (prefs.getString("LOGGED").equals("TRUE")) {
            id = Integer.parseInt(prefs.getString("ID_USER"));
            jwt = prefs.getString("TOKEN_USER");
        }

        if (!prefs.getString(gifId + "_view").equals("true")) {
            prefs.putString(gifId + "_view", "true");
            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            String hash = "";
            try {
                hash = VideoActivity.hashString("" + (gifId + 55463938));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            apiService.addStatusView(hash, id, jwt).enqueue(new Callback<Integer>() {
                @Override
                public void onResponse(Call<Integer> call, Response<Integer> response) {
                }

                @Override
                public void onFailure(Call<Integer> call, Throwable t) {
                }
            });
        }
    }


    /**
     * Same sequence as sendAngry. The stored key and the server call spell this kind "woow".
     */
    public void sendWow(Integer gifId) {
        reactionLoading.setVisibility(View.VISIBLE);
        performReaction(prefs.getString("reaction_" + gifId));

        reactionCount++;
        ApiClient.getClient().create(ApiService.class).addWoowVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    wowCount = response.body();
                    wowCountView.setText(formatCount(wowCount));
                    highlightReaction("woow");
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Order matters here. The extras come first, because findViews reads gifId and bindData reads
     * the rest. prefs is set before setupListeners and highlightReaction, and views are found
     * before listeners are attached and data is bound. Network loads and the view record come
     * last, and the banner loads only for non-subscribers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);

        // This runs before the extras are read. If permission is missing, PermissionActivity is
        // started and finish is called, but the rest of onCreate still runs to the end.
        checkStoragePermission();
        fetchAppList();

        Bundle bundle = getIntent().getExtras();
        // from is only ever tested for null: when present, back and up start MainActivity instead
        // of returning to the previous screen.
        from = bundle.getString("from");
        gifId = bundle.getInt("id");
        title = bundle.getString("title");
        description = bundle.getString("description");
        thumbnailUrl = bundle.getString("thumbnail");
        userId = bundle.getInt("userid");
        userName = bundle.getString("user");
        userImage = bundle.getString("userimage");
        mimeType = bundle.getString("type");
        originalUrl = bundle.getString("original");
        extension = bundle.getString("extension");
        hasComments = bundle.getBoolean("comment");
        downloads = bundle.getInt("downloads");
        views = bundle.getInt("views");
        tags = bundle.getString("tags");
        review = bundle.getBoolean("review");
        commentCount = bundle.getInt("comments");
        created = bundle.getString("created");
        localPath = (bundle.getString("local"));
        wowCount = bundle.getInt("woow");
        likeCount = bundle.getInt("like");
        loveCount = bundle.getInt("love");
        angryCount = bundle.getInt("angry");
        sadCount = bundle.getInt("sad");
        hahaCount = bundle.getInt("haha");
        kind = bundle.getString("kind");
        bundle.getString("color");


        // DownloadTask fetches the full GIF, not the thumbnail.
        url = originalUrl;


        prefs = new PreferenceStore(getApplicationContext());
        // Read before loadComments, which sends it with the random-status request.
        language = prefs.getString("LANGUAGE_DEFAULT");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // For example, 3 haha, 5 like and 2 love with no others gives 10. Later sends and removes
        // move this total by one each.
        reactionCount = hahaCount + likeCount + loveCount + wowCount + sadCount + angryCount;

        adsRemoveView = (TextView) findViewById(R.id.ads_remove_tv);

        adsRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdsRemoveHelper.open(GifActivity.this);
            }
        });

        findViews();
        setupListeners();
        bindData();
        // Restores this device's earlier reaction for the id, highlighting it and showing the
        // summed total.
        highlightReaction(prefs.getString("reaction_" + gifId));
        loadComments();
        loadCommentList();
        // Sends a view only the first time this id opens on this device.
        recordView();



        if (!isSubscribed()) {
            initBannerAd();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * From API 23, when write-external-storage permission is not granted, opens PermissionActivity
     * with a transition and finishes this screen. It runs on create and again on every resume, so
     * if the permission is missing when the screen comes back, the screen closes.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Intent intent;
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {
                    intent = new Intent(getApplicationContext(), PermissionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {
                    intent = new Intent(getApplicationContext(), PermissionActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        }
    }

    /**
     * Reads SUBSCRIBED from a fresh PreferenceStore on each call; only the exact string "TRUE"
     * counts as subscribed.
     */
    public boolean isSubscribed() {
        PreferenceStore store = new PreferenceStore(getApplicationContext());
        if (store.getString("SUBSCRIBED").equals("TRUE")) {
            return true;
        }
        return false;
    }

    /**
     * Every remove method lowers the local total at once and asks the server to delete this kind;
     * a 2xx reply sets the kind's count from the body. The total label is not updated here.
     * highlightReaction refreshes it, either in the unLiked path right after or in the reply to
     * the send that follows.
     */
    public void removeAngry(Integer gifId) {
        reactionCount--;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        reactionLoading.setVisibility(View.VISIBLE);
        apiService.deleteAngryVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    angryCount = response.body();
                    angryCountView.setText(formatCount(angryCount));
                }
                reactionLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Same as removeAngry, for the haha count.
     */
    public void removeHaha(Integer gifId) {
        reactionCount--;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        reactionLoading.setVisibility(View.VISIBLE);
        apiService.deleteHahaVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    hahaCount = response.body();
                    hahaCountView.setText(formatCount(hahaCount));
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);

            }
        });
    }

    /**
     * With a "from" extra, starts MainActivity and finishes. Without one, returns normally and
     * then shows an interstitial to non-subscribers. The up button in onOptionsItemSelected
     * repeats this logic, so the two must change together.
     */
    @Override
    public void onBackPressed() {

        if (from != null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            finish();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            showInterstitial();
        }

    }

    /**
     * The home (up) item repeats the onBackPressed logic and returns true to consume the event;
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (from != null) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    finish();
                } else {
                    super.onBackPressed();
                    overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                    showInterstitial();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again each time the screen returns, since the permission can change while the app
        // is in the background.
        checkStoragePermission();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Same as removeAngry, for the like count.
     */
    public void removeLike(Integer gifId) {
        reactionCount--;
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        reactionLoading.setVisibility(View.VISIBLE);
        apiService.deleteLikeVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    likeCount = response.body();
                    likeCountView.setText(formatCount(likeCount));
                }
                reactionLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

                reactionLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same as removeAngry, for the love count.
     */
    public void removeLove(Integer gifId) {
        reactionCount--;
        reactionLoading.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.deleteLoveVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    loveCount = response.body();
                    loveCountView.setText(formatCount(loveCount));
                }
                reactionLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same as removeAngry, for the sad count.
     */
    public void removeSad(Integer gifId) {
        reactionCount--;
        reactionLoading.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.deleteSadVideo(gifId).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    sadCount = response.body();
                    sadCountView.setText(formatCount(sadCount));
                }
                reactionLoading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {

                reactionLoading.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Same as removeAngry, for the count stored as "woow"; the Call is created before the spinner
     * is shown.
     */
    public void removeWow(Integer gifId) {
        reactionCount--;
        Call<Integer> call = ApiClient.getClient().create(ApiService.class).deleteWoowVideo(gifId);
        reactionLoading.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    wowCount = response.body();
                    wowCountView.setText(formatCount(wowCount));
                }
                reactionLoading.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                reactionLoading.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Adds or removes depending on whether gifId is already in FavoriteStore, treating a null list
     * as empty. If absent, it saves a copy of the list plus a new ListItem built from this
     * activity's fields. If present, it saves the list without every entry that has this id.
     * Unlike saveStatusLocally, no downloaded path is set.
     */
    public void toggleFavourite() {
        FavoriteStore favoriteStore = new FavoriteStore(getApplicationContext());
        List<ListItem> favorites = favoriteStore.getList();
        Boolean fav = false;
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId().equals(gifId)) {
                fav = true;
            }
        }
        if (!fav) {
            ArrayList<ListItem> favsList = new ArrayList<>();
            for (int i = 0; i < favorites.size(); i++) {
                favsList.add(favorites.get(i));
            }
            ListItem listItem = new ListItem();
            listItem.setId(gifId);
            listItem.setTitle(title);
            listItem.setDescription(description);
            listItem.setDownloads(downloads);
            listItem.setViews(views);
            listItem.setThumbnailUrl(thumbnailUrl);
            listItem.setOriginalUrl(originalUrl);
            listItem.setUserId(userId);
            listItem.setUserName(userName);
            listItem.setTags(tags);
            listItem.setReview(review);
            listItem.setUserImage(userImage);
            listItem.setCommentCount(commentCount);
            listItem.setHasComments(hasComments);
            listItem.setCreated(created);
            listItem.setExtension(extension);
            listItem.setMimeType(mimeType);
            listItem.setLikeCount(likeCount);
            listItem.setKind(kind);
            listItem.setLoveCount(loveCount);
            listItem.setAngryCount(angryCount);
            listItem.setSadCount(sadCount);
            listItem.setHahaCount(hahaCount);
            listItem.setWowCount(wowCount);
            favsList.add(listItem);
            favoriteStore.saveList(favsList);
        } else {
            ArrayList<ListItem> favsList = new ArrayList<>();
            for (int i = 0; i < favorites.size(); i++) {
                // Filtering drops every entry with this id, not just the first.
                if (!favorites.get(i).getId().equals(gifId)) {
                    favsList.add(favorites.get(i));
                }
            }
            favoriteStore.saveList(favsList);
        }
    }


    /**
     * Downloads the file on a worker thread, publishes percent progress, and in onPostExecute
     * shares the result with the target chosen by packageName. doInBackground always returns null;
     * its outcome reaches onPostExecute through the activity's downloadedPath field.
     */
    class DownloadTask extends AsyncTask<Object, String, String> {

        /**
         * Set in doInBackground from the last argument and read in onPostExecute; AsyncTask makes
         * the worker's writes visible to that main-thread callback.
         */
        private String packageName;
        /**
         * Starts at a value no percent string can equal, so the first progress update is always
         * applied.
         */
        private String lastProgress = "-100";
        private boolean running = true;


        private void showDownloadedToast() {

            Toast toast = ToastUtil.success(getApplicationContext(), getResources().getString(R.string.images_downloaded), Toast.LENGTH_SHORT, true);
            toast.show();

        }

        /**
         * True only when the path exists and is a directory; a regular file at that path gives
         * false.
         */
        public boolean directoryExists(String path) {
            File dir = new File(path);
            boolean exist = false;
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    exist = true;
                }
            }
            return exist;
        }

        @Override
        protected String doInBackground(Object... object) {
            InputStream input = null;
            OutputStream output = null;
            File f = null;
            try {
                // Arguments are read by position and cast. A wrong type throws ClassCastException,
                // which the catch below turns into a failed download.
                URL url = new URL((String) object[0]);

                String fileTitle = (String) object[1];
                String extension = (String) object[2];
                int type = (int) object[3];
                packageName = (String) object[4];

                Log.v("v", (String) object[0]);

                URLConnection connection = url.openConnection();
                // Asks for an uncompressed body, so getContentLength matches the bytes actually
                // read and the percent stays meaningful.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", lengthOfFile + "");
                input = new BufferedInputStream(connection.getInputStream(),
                        8192);

                // The target folder sits under the Download directory of external storage and is
                // the same for every item.
                String dirName = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/Download/Vidstatus Video/";
                String mes = "is exist";
                // mkdirs also creates missing parent folders. The results are only logged; if the
                // folder still cannot be made, creating the FileOutputStream throws and the
                // download fails.
                if (!directoryExists(dirName)) {
                    File newdir = new File(dirName);
                    Log.v("dir", newdir.mkdirs() ? "is created 1" : "not created 1");
                    mes = newdir.mkdir() ? "is created 2" : "not created 2";
                }
                Log.v("dir", mes);
                // The file name is the title with slashes turned into underscores, then the id and
                // the extension. For example, title "a/b", id 7 and extension "gif" give
                // "a_b_7.gif". The id keeps two items with the same title from sharing a file.
                f = new File(dirName
                        + fileTitle.replace("/", "_") + "_" + gifId + "."
                        + extension);
                // An existing file is reused without downloading. The scan, the broadcast and the
                // downloadedPath assignment below still run, and finally closes the input that was
                // opened but not read.
                if (!f.exists()) {
                    Log.v("dir", "file is exist");
                    output = new FileOutputStream(dirName
                            + fileTitle.replace("/", "_") + "_" + gifId + "." + extension);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percent is bytes read times 100 over the content length, done in
                        // long so the product cannot overflow int. For example, 512000 of 2048000
                        // bytes gives 25. getContentLength returns -1 when the server sends no
                        // length, which makes the value negative. A length of 0 throws
                        // ArithmeticException, which the outer catch takes as a failed download.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                        if (!running) {
                            Log.v("v", "not rurning");
                        }
                    }
                    output.flush();
                    output.close();
                    // Set to null after closing, so finally leaves the finished file alone; only
                    // an output still open there marks a partial copy.
                    output = null;
                    input.close();
                }


                // Adds the file to the media index; the completion callback does nothing.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
                        dirName
                                + fileTitle.replace("/", "_") + "_"
                                + gifId + "." + extension}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String s, Uri uri) {
                            }
                        });
                // Also sends a broadcast: from KitKat on, a scan of this one file; on older
                // versions, a media-mounted broadcast for the whole external storage.
                Intent in = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    in.setData(Uri.fromFile(new File(dirName
                            + fileTitle.replace("/", "_") + "_"
                            + gifId + "." + extension)));
                } else {
                    in = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://"
                                    + Environment.getExternalStorageDirectory()));
                }
                sendBroadcast(in);
                // Assigned only after writing, scanning and broadcasting all succeed; this is the
                // signal onPostExecute checks.
                downloadedPath = dirName
                        + fileTitle.replace("/", "_") + "_"
                        + gifId + "." + extension;
            } catch (Exception e) {
                // No earlier run's path is shared; onPostExecute reports the failure.
                downloadedPath = null;
            } finally {
                // A copy left unfinished is removed, so a later share downloads it again.
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                    f.delete();
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            setDownloading(false);
            // downloadedPath is an activity field, set by a download that reached the end of
            // doInBackground and cleared by one that failed. When it is null, the local file
            // from the "local" extra is shared instead; with neither, an error toast is shown.
            if (downloadedPath == null) {
                if (localPath == null) {
                    try {
                        Toast toast = ToastUtil.error(App.getContext(), getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT, true);
                        toast.show();
                    } catch (Exception e) {
                    }
                } else {
                    // The package key picks one share method, and the download-only key just shows
                    // a toast. The stored local file is shared instead of a new download, and no
                    // share is recorded on this path.
                    switch (packageName) {
                        case "com.whatsapp":
                            shareToWhatsapp(localPath);
                            break;
                        case "com.facebook.orca":
                            shareToMessenger(localPath);
                            break;
                        case "com.facebook.katana":
                            shareToFacebook(localPath);
                            break;
                        case "com.instagram.android":
                            shareToInstagram(localPath);
                            break;
                        case "com.twitter.android":
                            shareToTwitter(localPath);
                            break;
                        case "com.snapchat.android":
                            shareToSnapchat(localPath);
                            break;
                        case "com.bsb.hike":
                            shareToHike(localPath);
                            break;
                        case "com.android.all":
                            shareWithChooser(localPath);
                            break;
                        case "com.android.download":
                            showDownloadedToast();
                            break;
                    }
                }
            } else {
                // A completed download counts one share per id and adds the item to DownloadStore
                // before the share Intent starts.
                recordShare(gifId);
                saveStatusLocally(downloadedPath);

                switch (packageName) {
                    case "com.whatsapp":
                        shareToWhatsapp(downloadedPath);
                        break;
                    case "com.facebook.orca":
                        shareToMessenger(downloadedPath);
                        break;
                    case "com.facebook.katana":
                        shareToFacebook(downloadedPath);
                        break;
                    case "com.instagram.android":
                        shareToInstagram(downloadedPath);
                        break;
                    case "com.twitter.android":
                        shareToTwitter(downloadedPath);
                        break;
                    case "com.snapchat.android":
                        shareToSnapchat(downloadedPath);
                        break;
                    case "com.bsb.hike":
                        shareToHike(downloadedPath);
                        break;
                    case "com.android.all":
                        shareWithChooser(downloadedPath);
                        break;
                    case "com.android.download":
                        showDownloadedToast();
                        break;
                }

            }
        }

        /**
         * Runs on the main thread before the worker starts, showing the overlay and raising the
         * flag startDownload checks.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setDownloading(true);
            Log.v("prepost", "ok");
        }

        /**
         * Repeated percent strings are skipped, so the bar changes only when the integer value
         * changes. A value that fails to parse is dropped by the empty catch.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            try {
                if (!values[0].equals(lastProgress)) {
                    lastProgress = values[0];
                    Log.v("download", values[0] + "%");
                    setDownloading(true);
                    updateDownloadProgress(Integer.parseInt(values[0]));

                }
            } catch (Exception e) {
            }
        }

        /**
         * Wraps the file in a content URI from the app's FileProvider, whose authority is the
         * package name plus ".provider". It sends the URI with a fixed text and the item's MIME
         * type and grants read access to the receiver. The chooser lets the user pick any app; if
         * no app can handle it, an error toast appears.
         */
        public void shareWithChooser(String filePath) {
            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_via) + " " + getResources().getString(R.string.app_name)));
            } catch (ActivityNotFoundException e) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }
        }


        /**
         * Same content as shareWithChooser, but setPackage pins the Intent to one app. If that app
         * is not installed, startActivity throws ActivityNotFoundException and an app-specific
         * toast appears.
         */
        public void shareToFacebook(String filePath) {

            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.katana");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.facebook_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }

        }


        /**
         * Same pinned share as shareToFacebook, with its own package and not-installed toast.
         */
        public void shareToHike(String filePath) {

            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.bsb.hike");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.hike_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }

        }

        /**
         * Same pinned share as shareToFacebook, with its own package and not-installed toast.
         */
        public void shareToInstagram(String filePath) {

            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.instagram.android");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.instagram_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }

        }

        /**
         * Same pinned share as shareToFacebook, with its own package and not-installed toast.
         */
        public void shareToMessenger(String filePath) {
            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.facebook.orca");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.messenger_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }

        }

        /**
         * Same pinned share as shareToFacebook, with its own package and not-installed toast.
         */
        public void shareToSnapchat(String filePath) {

            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.snapchat.android");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.snapchat_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }

        }

        /**
         * Same pinned share as shareToFacebook, with its own package and not-installed toast.
         */
        public void shareToTwitter(String filePath) {

            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.twitter_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }

        }

        /**
         * Same pinned share as shareToFacebook, with its own package and not-installed toast.
         */
        public void shareToWhatsapp(String filePath) {
            Uri uri = FileProvider.getUriForFile(GifActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download_more_from_link));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType(mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast toast = ToastUtil.error(getApplicationContext(), getResources().getString(R.string.whatsapp_not_installed), Toast.LENGTH_SHORT, true);
                toast.show();
            }
        }

        /**
         * Runs on the main thread when the task is cancelled and clears running, which the copy
         * loop reads.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
        }
    }

    /**
     * Enqueues a request for all languages. Both callbacks are empty, so nothing in this class
     * changes when the reply arrives.
     */
    public void fetchAppList() {
        ApiService apiInterface = ApiClient.getClient().create(ApiService.class);
        apiInterface.getAllLanguages().enqueue(new Callback<List<Language>>() {
            @Override
            public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
            }

            @Override
            public void onFailure(Call<List<Language>> call, Throwable t) {
            }
        });
    }
}
