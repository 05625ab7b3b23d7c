/*
 * Runs the app's main screen: onCreate reads preferences, checks the storage permission, then
 * builds a six-page pager kept in step with a bubble navigation bar, adds five upload actions to a
 * speed dial, subscribes to a messaging topic and registers the device with the backend, asks for
 * ad consent, and starts loading a rewarded ad and, for non-subscribers, an AdHelper ad. Each
 * upload action passes a gate of subscription, rewarded ad and login state, all read from
 * PreferenceStore. pendingAction carries a choice to the ad-load callback, and
 * pendingLoginRedirect carries one to onResume. A back press either leaves at once or opens a
 * rating dialog whose send button hands off to RatingFeedbackListener and RatingFeedbackCallback,
 * which reach back into ratingDialog and finish(). onResume recreates the screen when the stored
 * default language changes.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.fenvofen.whatsappstatusvideo.R;

import adapter.LanguageAdapter;
import adapter.SelectableAdapter;

import model.BaseResponse;
import model.Language;

import api.ApiClient;
import api.ApiService;

import app.home.CategoriesFragment;
import app.home.DownloadsFragment;
import app.home.FavoritesFragment;
import app.home.HomeFragment;
import app.statussaver.GalleryFragment;

import storage.PreferenceStore;

import ads.AdHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Main screen. It hosts the swipe pager and its bubble navigation, the speed-dial upload actions,
 * the rating and report dialogs, ad consent and ad loading. As a SelectionListener it refreshes
 * languageAdapter whenever a language is picked.
 */
public class MainActivity extends AppCompatActivity implements SelectableAdapter.SelectionListener {
    /**
     * Static so the static showReportDialog can send it with a report; onCreate fills it from the
     * "id" preference, and before any onCreate it holds the int default of 0.
     */
    public static int userId;
    /**
     * RatingFeedbackCallback reads and dismisses this through the activity, so it must hold the
     * dialog that showRatingDialog built most recently.
     */
    Dialog ratingDialog;
    /**
     * Kept as a field so the form's load listener can reach it through showConsentForm once
     * loading ends.
     */
    ConsentForm consentForm;
    /**
     * Backing list for FragmentAdapter; its order is the page order, and the bubble navigation
     * positions map onto it by index.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> fragmentTitles = new ArrayList<>();
    /**
     * Set when an upload action sends the user to LoginActivity; on the return, onResume reloads
     * the downloads page once and clears it.
     */
    private Boolean pendingLoginRedirect = false;
    // Upload screen to open once the rewarded ad has loaded; 0 while the user has asked for none
    private int pendingAction = 0;
    private FragmentAdapter pagerAdapter;
    /**
     * Created in onCreate before any setup; onResume reads LANGUAGE_DEFAULT from it.
     */
    private PreferenceStore preferences;
    private LanguageAdapter languageAdapter;
    private ViewPager viewPager;
    private List<Fragment> pageFragments;
    /**
     * Points at the DownloadsFragment at pager index 2, the page onResume refreshes after a login
     * redirect.
     */
    private DownloadsFragment refreshableFragment;
    /**
     * When not null, the speed dial shows this ad to non-subscribers before an upload.
     */
    private RewardedAd rewardedAd;
    /**
     * Passed to rewardedAd.show; loadRewardedAd assigns it.
     */
    private OnUserEarnedRewardListener rewardListener;
    /**
     * Default language seen at the previous onResume; null until the first one, then compared on
     * each later resume to detect a change.
     */
    private String currentLanguage;
    private SpeedDialView speedDialView;

    /**
     * Builds a title-less report dialog anchored to the bottom without dimming, and sends its text
     * with the static userId through sendReport. Being static, it needs only the Activity passed
     * in.
     */
    public static void showReportDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // This sizes the host activity's window to fill the screen, not the dialog's window.
        activity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        PreferenceStore preferences = new PreferenceStore(activity);
        // Overrides the setCancelable(true) above, so touches outside do not close the dialog; the
        // cancel button, the send result and the back key are what close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_report);
        Button boutton_post_report = dialog.findViewById(R.id.buttun_send_report);
        Button boutton_cancel_report = dialog.findViewById(R.id.button_cancel);
        boutton_cancel_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        EditText feedbackText = dialog.findViewById(R.id.edit_text_feed_back);
        boutton_post_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, even when empty; the dialog stays open until
                // sendReport's callbacks dismiss it.
                sendReport(userId, feedbackText.getText().toString(), dialog, activity);

            }
        });
        // Needed because the dialog is not cancelable: back closes it, and returning true for
        // every key consumes all key events.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Shows a progress dialog, posts the report through Retrofit, and on every outcome dismisses
     * both the progress dialog and the report dialog. Only a successful response shows the sent
     * message; a non-2xx reply and a network failure both show the no-connection toast.
     */
    private static void sendReport(int userId, String message, Dialog dialog, Activity activity) {
        // The spinner stays up until one of the callbacks below dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(activity,
                null,
                activity.getString(R.string.progress_login));
        // Retrofit's enqueue runs the call in the background and delivers these callbacks on the
        // main thread, which is why they can touch dialogs and toasts directly.
        ApiClient.getClient().create(ApiService.class).addReport(userId, message).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Toast toast;
                if (response.isSuccessful()) {
                    toast = ToastUtil.success(activity, activity.getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT);
                } else {
                    toast = ToastUtil.error(activity, activity.getString(R.string.no_connexion), Toast.LENGTH_SHORT);
                }
                toast.show();
                progressDialog.dismiss();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                progressDialog.dismiss();
                dialog.dismiss();
                ToastUtil.error(activity, activity.getString(R.string.no_connexion), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Subscribes this install to a messaging topic, then sends the device's ANDROID_ID to the
     * backend's getDevice endpoint. The backend call sits in onComplete, which fires whether the
     * subscription succeeded or failed, so the device is sent either way; outcomes are only
     * logged.
     */
    private void registerDevice() {

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        firebaseMessaging.subscribeToTopic("StatusAllInOne").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Settings.Secure.ANDROID_ID serves as the device token sent to the backend.
                String token = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                ApiClient.getClient().create(ApiService.class).getDevice(token)
                        .enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                Log.v("HomeActivity", "onFailure : " + t.getMessage().toString());
                            }

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // Unsuccessful responses are ignored; only a 2xx reply logs the
                                // server message.
                                if (response.isSuccessful()) {
                                    Log.v("HomeActivity", "Added : " + response.body().getMessage());
                                }
                            }
                        });

            }
        });

    }

    /**
     * Adds five actions whose ids the selection listener matches: video, YouTube, image, quote and GIF.
     * Every branch of the listener returns false, which lets the speed dial close after a choice.
     */
    private void setupSpeedDial() {
        // Must run after setContentView in onCreate, or the view lookup returns null.
        speedDialView = findViewById(R.id.speed_dial_main_activity);
        // The menu resource's items load first, and the five action items built below are added
        // after them.
        speedDialView.inflate(R.menu.menu_speed_dial);
        // Each builder pairs an id the selection listener switches on with an icon and label; the
        // fab and label colours come from resources.
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_video, R.drawable.ic_videocam)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_video))
                .setLabelColor(getResources().getColor(R.color.white))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_youtube, R.drawable.ic_youtube)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_youtube))
                .setLabelColor(getResources().getColor(R.color.white))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_image, R.drawable.ic_image)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_image))
                .setLabelColor(getResources().getColor(R.color.white))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_quote, R.drawable.ic_quote)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                .setLabel(getString(R.string.write_quote))
                .setLabelColor(getResources().getColor(R.color.white))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());

        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_gif, R.drawable.ic_gif)
                .setFabBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, getTheme()))
                .setLabel(getString(R.string.upload_gif))
                .setLabelColor(getResources().getColor(R.color.white))
                .setLabelBackgroundColor(getResources().getColor(R.color.white))
                .create());
        // One application-context store is captured by the listener, and LOGGED is read on each
        // tap, so a login completed after setup counts on the next selection.
        PreferenceStore preferenceStore = new PreferenceStore(this.getApplicationContext());
        // Rule shared by all five cases. A non-subscriber with a loaded rewarded ad sees the ad,
        // and the target is recorded in pendingAction. Otherwise a user whose LOGGED preference
        // equals "TRUE" goes straight to the upload screen. Anyone else goes to LoginActivity and
        // sets pendingLoginRedirect. Subscribers never see the ad.
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                // Codes written here must match the switch in loadRewardedAd: image 80003, quote
                // 80005, video 80004, YouTube 80001, GIF 80002.
                switch (actionItem.getId()) {
                    // Example: a non-subscriber taps image while no rewarded ad is loaded and
                    // LOGGED is "TRUE"; the ad branch is skipped and UploadImageActivity opens at
                    // once with the slide animation.
                    case R.id.fab_image:
                        if (!isSubscribed()) {
                            if (rewardedAd != null) {
                                rewardedAd.show(MainActivity.this, rewardListener);
                                // The upload screen is not opened here; loadRewardedAd's load
                                // callback decides that by reading this code.
                                pendingAction = 80003;

                                return false;
                            } else if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                startActivity(new Intent(MainActivity.this, UploadImageActivity.class));
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return false;
                            } else {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                pendingLoginRedirect = true;
                                return false;
                            }
                        }
                        // Only subscribers reach this point, because every non-subscriber branch
                        // above returns.
                        if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                            startActivity(new Intent(MainActivity.this, UploadImageActivity.class));
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            return false;
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            pendingLoginRedirect = true;
                            return false;
                        }
                    // Quote, video, YouTube and GIF repeat the image logic exactly, differing only
                    // in the pendingAction code and the upload activity they open.
                    case R.id.fab_quote:
                        if (!isSubscribed()) {
                            if (rewardedAd != null) {
                                rewardedAd.show(MainActivity.this, rewardListener);
                                pendingAction = 80005;

                                return false;
                            } else if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                startActivity(new Intent(MainActivity.this, UploadQuoteActivity.class));
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return false;
                            } else {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                pendingLoginRedirect = true;
                                return false;
                            }
                        }
                        if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                            startActivity(new Intent(MainActivity.this, UploadQuoteActivity.class));
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            return false;
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            pendingLoginRedirect = true;
                            return false;
                        }
                    case R.id.fab_video:
                        if (!isSubscribed()) {
                            if (rewardedAd != null) {
                                rewardedAd.show(MainActivity.this, rewardListener);
                                pendingAction = 80004;

                                return false;
                            } else if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                startActivity(new Intent(MainActivity.this, UploadVideoActivity.class));
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return false;
                            } else {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                pendingLoginRedirect = true;
                                return false;
                            }
                        }
                        if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                            startActivity(new Intent(MainActivity.this, UploadVideoActivity.class));
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            return false;
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            pendingLoginRedirect = true;
                            return false;
                        }
                    case R.id.fab_youtube:
                        if (!isSubscribed()) {
                            if (rewardedAd != null) {
                                rewardedAd.show(MainActivity.this, rewardListener);
                                pendingAction = 80001;

                                return false;
                            } else if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                startActivity(new Intent(MainActivity.this, UploadYoutubeActivity.class));
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return false;
                            } else {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                pendingLoginRedirect = true;
                                return false;
                            }
                        }
                        if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                            startActivity(new Intent(MainActivity.this, UploadYoutubeActivity.class));
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            return false;
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            pendingLoginRedirect = true;
                            return false;
                        }
                    case R.id.fab_gif:
                        if (!isSubscribed()) {
                            if (rewardedAd != null) {
                                rewardedAd.show(MainActivity.this, rewardListener);
                                pendingAction = 80002;

                                return false;
                            } else if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                startActivity(new Intent(MainActivity.this, UploadGifActivity.class));
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return false;
                            } else {
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                pendingLoginRedirect = true;
                                return false;
                            }
                        }
                        if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                            startActivity(new Intent(MainActivity.this, UploadGifActivity.class));
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                            return false;
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            pendingLoginRedirect = true;
                            return false;
                        }
                }
                // Any other id does nothing and also returns false.
                return false;
            }
        });
    }

    /**
     * Fills the pager with six fragments in this order: home, gallery, downloads, categories,
     * favorites, and a second downloads page. The bubble navigation and the pager follow each
     * other's position by index through the two listeners below.
     */
    private void setupViewPager() {

        // pageFragments gets four fragments but is not given to the pager; the pages come only
        // from the addFragment calls below.
        pageFragments = new ArrayList<>(4);
        HomeFragment homeFragment = new HomeFragment();
        GalleryFragment statusesFragment = new GalleryFragment();
        FavoritesFragment favoritesFragment = new FavoritesFragment();
        refreshableFragment = new DownloadsFragment();
        pageFragments.add(homeFragment);
		pageFragments.add(statusesFragment);
		pageFragments.add(refreshableFragment);
		pageFragments.add(favoritesFragment);
        // refreshableFragment is replaced here, and this second instance is the one added at index
        // 2, so onResume's loadDownloads reaches the downloads page the pager shows.
        refreshableFragment = new DownloadsFragment();
        viewPager = findViewById(R.id.vp_horizontal_ntb);
        // A limit of 100 is well above the six pages, so the pager keeps every page it has created
        // instead of destroying pages that scroll far off screen.
        viewPager.setOffscreenPageLimit(100);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new HomeFragment());
        pagerAdapter.addFragment(new GalleryFragment());
        pagerAdapter.addFragment(refreshableFragment);
        pagerAdapter.addFragment(new CategoriesFragment());
        pagerAdapter.addFragment(new FavoritesFragment());
        pagerAdapter.addFragment(new DownloadsFragment());
        viewPager.setAdapter(pagerAdapter);
        // Opens on the home page.
        viewPager.setCurrentItem(0);

        BubbleNavigationConstraintView bubbleNavigation = findViewById(R.id.top_navigation_constraint);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubbleNavigation.getLayoutParams();
        viewPager.setAdapter(pagerAdapter);
        // A swipe moves the bubble highlight to the page index it lands on.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                bubbleNavigation.setCurrentActiveItem(position);
            }
        });

        // A bubble tap moves the pager to the same index with a smooth scroll.
        bubbleNavigation.setNavigationChangeListener(new BubbleNavigationChangeListener() {
            @Override
            public void onNavigationChanged(View view, int position) {
                viewPager.setCurrentItem(position, true);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        CoordinatorLayout coordinatorLayout = findViewById(R.id.parent);
    }

    private void setupReserved() {


    }

    /**
     * Asks the consent SDK for the user's status under the publisher id stored in
     * ADMIN_PUBLISHER_ID, then settles it. Known statuses are stored again. An unknown status for
     * a user inside the EEA, or with unknown location, loads a form offering personalized and
     * non-personalized ads. An unknown status elsewhere is stored as personalized. A failed update
     * is only logged and leaves the status as it was.
     */
    private void requestConsent() {

        // Devices below KitKat skip the consent step entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
        String publisherId = new PreferenceStore(getApplicationContext()).getString("ADMIN_PUBLISHER_ID");
        consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d("MainActivity ----- : ", "onConsentInfoUpdated");
                // There is no default branch, so any status other than these three is left
                // untouched.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d("MainActivity ----- : ", "PERSONALIZED");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d("MainActivity ----- : ", "NON_PERSONALIZED");
                        ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d("MainActivity ----- : ", "UNKNOWN");
                        // True both inside the EEA and when the location could not be determined,
                        // so either case gets the form.
                        if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                            URL privacyUrl = null;
                            try {
                                // The policy page address comes from the API base with its /api/
                                // path swapped for the policy file name; on MalformedURLException
                                // privacyUrl stays null and the builder below still receives it.
                                privacyUrl = new URL("https://app-backend.example/api/".replace("/api/", "/privacy_policy.html"));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            consentForm = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            // Consent form was closed.
                                            Log.d("MainActivity ----- : ", "onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            // Consent form error.
                                            Log.d("MainActivity ----- : ", "onConsentFormError");
                                            Log.d("MainActivity ----- : ", errorDescription);
                                        }

                                        @Override
                                        public void onConsentFormLoaded() {
                                            // Consent form loaded successfully.
                                            Log.d("MainActivity ----- : ", "onConsentFormLoaded");
                                            // Showing waits for this callback, so
                                            // consentForm.load() must have run first.
                                            showConsentForm();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            // Consent form is open
                                            Log.d("MainActivity ----- : ", "onConsentFormOpened");
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            // Loading is asynchronous; onConsentFormLoaded then shows the form.
                            consentForm.load();

                        } else {
                            Log.d("MainActivity ----- : ", "PERSONALIZED else");
                            ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d("MainActivity ----- : ", "onFailedToUpdateConsentInfo");
                Log.d("MainActivity ----- : ", errorDescription);
            }
        });

    }

    /**
     * The null check covers a call made before requestConsent has built the form.
     */
    private void showConsentForm() {
        if (consentForm != null) {
            Log.d("MainActivity ----- : ", "show ok");
            consentForm.show();
        }
    }

    /**
     * Redraws every row of languageAdapter after a pick; the Language argument itself is not read.
     */
    @Override
    public void onLanguageSelected(Language language) {

        languageAdapter.notifyDataSetChanged();
    }

    /**
     * From API 23 on, a missing WRITE_EXTERNAL_STORAGE grant sends the
     * user to PermissionActivity and finishes this activity. It runs in onResume too, so a grant
     * revoked while in the background is caught. finish() does not return early, so onCreate still
     * runs its remaining setup after this.
     */
    public void checkStoragePermission() {
        // Below API 23 storage permission is granted at install time, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Both branches open PermissionActivity, so the rationale check does not change
                // the outcome.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
                }
                overridePendingTransition(R.anim.enter, R.anim.exit);

                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // AdHelper.show runs on every back press, before the rating check.
        AdHelper.show();
        // NOT_RATE_APP becomes "TRUE" once the user rates above 3, taps never, or sends feedback;
        // from then on, back leaves immediately.
        if (new PreferenceStore(getApplicationContext()).getString("NOT_RATE_APP").equals("TRUE")) {
            super.onBackPressed();
            finish();
        } else {
            // Passing true makes every way of closing the dialog except a high rating also finish
            // the activity, so back still leaves the screen.
            showRatingDialog(true);
        }
    }

    /**
     * Order matters here: the layout must be set before the setup methods look up views, and
     * preferences must exist before userId is read and before onResume uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        MobileAds.initialize(this);
        preferences = new PreferenceStore(getApplicationContext());

        // Stored in the static field that showReportDialog sends with each report.
        userId = preferences.getInt("id");
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        Boolean earning_activate = new PreferenceStore(getApplicationContext())
                .getString("EARNING_SYSTEM").equals("TRUE");
        checkStoragePermission();
        setupViewPager();
        setupSpeedDial();
        registerDevice();
        setupReserved();
        requestConsent();
        // The rewarded ad is loaded regardless of subscription; the speed dial simply never shows
        // it to subscribers.
        loadRewardedAd();
        // The AdHelper ad is loaded only for non-subscribers, judged once at creation.
        if(!isSubscribed()) {
            AdHelper.load(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkStoragePermission();
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());

        // When returning from a login started by an upload action, the downloads page is reloaded
        // and the flag is cleared so this happens once.
        if (pendingLoginRedirect) {
            refreshableFragment.loadDownloads();
            pendingLoginRedirect = false;
        }

        // The first resume only records the language. Example: "A" is recorded first; if "B" is
        // stored elsewhere, the next resume records "B", starts a fresh MainActivity and finishes
        // this one. Resuming with "A" again changes nothing.
        if (currentLanguage == null) {
            currentLanguage = preferences.getString("LANGUAGE_DEFAULT");
        } else if (!currentLanguage.equals(preferences.getString("LANGUAGE_DEFAULT"))) {
            currentLanguage = preferences.getString("LANGUAGE_DEFAULT");
            startActivity(new Intent(MainActivity.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Read fresh from preferences on each call; only the exact string "TRUE" counts as subscribed.
     */
    public boolean isSubscribed() {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        return preferenceStore.getString("SUBSCRIBED").equals("TRUE");
    }

    /**
     * Starts one asynchronous rewarded-ad load with the unit id stored in ADMIN_REWARDED_ADMOB_ID,
     * and creates the reward listener that the speed dial passes to show. When the load completes,
     * the callback opens the upload screen named by pendingAction, with the same login check the
     * speed dial uses.
     */
    public void loadRewardedAd() {
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, preferenceStore.getString("ADMIN_REWARDED_ADMOB_ID"),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failure goes to the superclass only; nothing here retries the load.
                        super.onAdFailedToLoad(loadAdError);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        // Acts on pendingAction as it stands when the load finishes; while it is
                        // still 0, no case matches and no screen opens.
                        switch (pendingAction) {
                            case 80001:
                                // Each case repeats the speed dial's login check: when logged in,
                                // the upload screen opens with the slide animation; otherwise
                                // LoginActivity opens and pendingLoginRedirect is set for
                                // onResume.
                                if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                    startActivity(new Intent(MainActivity.this, UploadYoutubeActivity.class));
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                } else {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    pendingLoginRedirect = true;
                                }
                                break;
                            case 80002:
                                if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                    startActivity(new Intent(MainActivity.this, UploadGifActivity.class));
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                } else {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    pendingLoginRedirect = true;
                                }
                                break;
                            case 80003:
                                if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                    startActivity(new Intent(MainActivity.this, UploadImageActivity.class));
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                } else {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    pendingLoginRedirect = true;
                                }
                                break;
                            case 80004:
                                if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                    startActivity(new Intent(MainActivity.this, UploadVideoActivity.class));
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                } else {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    pendingLoginRedirect = true;
                                }
                                break;
                            case 80005:
                                if (preferenceStore.getString("LOGGED").toString().equals("TRUE")) {
                                    startActivity(new Intent(MainActivity.this, UploadQuoteActivity.class));
                                    overridePendingTransition(R.anim.enter, R.anim.exit);

                                } else {
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    pendingLoginRedirect = true;
                                }
                                break;
                        }
                    }
                });
        // Assigned right after the load starts; the speed dial reads it only on a later tap. Its
        // body is empty, so earning a reward triggers nothing here.
        rewardListener = new OnUserEarnedRewardListener() {

            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {


            }
        };
    }

    /**
     * Inner, non-static class so it can read the activity's fragments and fragmentTitles lists,
     * serving pages from them by index.
     */
    class FragmentAdapter extends FragmentPagerAdapter {


        public FragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Grows by one with each addFragment call, reaching six after setupViewPager.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitles.get(position);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance for the index; the pager calls this when it first
            // creates that page.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            // Appends, so the order of calls sets the page order.
            fragments.add(fragment);
        }
    }

    /**
     * Builds the rating dialog. A rating above 3 opens the store listing, a lower rating swaps in
     * a feedback form, and the send button posts through RatingFeedbackListener. When
     * finishAppOnCancel is true, the later, cancel, never and back actions and the feedback result
     * also finish the activity.
     */
    public void showRatingDialog(boolean finishAppOnCancel) {
        // Stored in the field rather than a local so RatingFeedbackCallback can dismiss it.
        ratingDialog = new Dialog(MainActivity.this, R.style.Theme_Dialog);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setCancelable(true);
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = ratingDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Sizes this activity's window, not the dialog's, to fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        // Local copy captured by the listeners below and handed to RatingFeedbackListener.
        boolean finishOnClose = finishAppOnCancel;

        // Passed to RatingFeedbackListener so its callback can reach ratingDialog and finish().
        MainActivity activity = this;
        PreferenceStore preferences = new PreferenceStore(getApplicationContext());
        // Replaces the setCancelable(true) above, so outside touches cannot close the dialog; its
        // buttons and the back key do.
        ratingDialog.setCancelable(false);
        ratingDialog.setContentView(R.layout.dialog_rating_app);

        AppCompatRatingBar ratingBar = ratingDialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        LinearLayout linear_layout_feedback = ratingDialog.findViewById(R.id.linear_layout_feedback);
        LinearLayout linear_layout_rate = ratingDialog.findViewById(R.id.linear_layout_rate);
        Button boutton_post_feedback = ratingDialog.findViewById(R.id.buttun_send_feedback);
        Button boutton_not_later_post_feedback = ratingDialog.findViewById(R.id.button_later);
        Button boutton_not_to_be_asked_again = ratingDialog.findViewById(R.id.button_never);
        Button boutton_cancel_feedback = ratingDialog.findViewById(R.id.button_cancel);
        // Stores NOT_RATE_APP so onBackPressed skips this dialog from then on, and finishes the
        // activity when finishOnClose is set.
        boutton_not_to_be_asked_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.putString("NOT_RATE_APP", "TRUE");
                if (finishOnClose) {
                    finish();
                }
            }
        });
        // Later leaves NOT_RATE_APP unset, so the dialog appears again on the next back press.
        boutton_not_later_post_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                if (finishOnClose) {
                    finish();
                }
            }
        });
        boutton_cancel_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
                if (finishOnClose) {
                    finish();
                }
            }
        });
        EditText feedbackText = ratingDialog.findViewById(R.id.edit_text_feed_back);
        boutton_post_feedback.setOnClickListener(new RatingFeedbackListener(activity, preferences, ratingBar, feedbackText,
                finishOnClose));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser filters out changes made in code, so only a user's touch acts.
                if (fromUser) {
                    // Example: 4 stars opens the store; 3 stars is not above 3, so it shows the
                    // feedback panel instead.
                    if (rating > 3) {
                        String app_package = getApplication().getPackageName();
                        try {
                            // The market: scheme targets the store app; if no app handles it,
                            // ActivityNotFoundException triggers the store's web page instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                        }
                        // A high rating marks the app as rated and dismisses the dialog, but does
                        // not finish the activity even when finishOnClose is set.
                        preferences.putString("NOT_RATE_APP", "TRUE");
                        ratingDialog.dismiss();
                    } else {
                        // Swaps the star panel for the feedback panel; the dialog stays open so
                        // the send button can be used.
                        linear_layout_feedback.setVisibility(View.VISIBLE);
                        linear_layout_rate.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Back closes the dialog and, when finishOnClose is set, the activity; returning true
        // swallows every other key as well.
        ratingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ratingDialog.dismiss();
                    if (finishOnClose) {
                        finish();
                    }
                }
                return true;
            }
        });
        ratingDialog.show();
    }
}
