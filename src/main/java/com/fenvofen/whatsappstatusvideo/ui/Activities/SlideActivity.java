/*
 * Runs a seven-page intro pager and, when the user finishes or skips it, opens the next screen and
 * closes itself. Three handlers share one exit route: a tap on the last page, the next control
 * once the final page is reached, and the skip control. On API 23 and later the route depends on
 * whether WRITE_EXTERNAL_STORAGE is granted: the permission screen if it is not, the main screen
 * if it is. Below API 23 a stored "first_lang_set" flag sends the first exit to the language
 * screen and every later exit to the main screen. A page-change listener keeps the next control's
 * label in step with the current page.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.fenvofen.whatsappstatusvideo.R;
import com.fenvofen.whatsappstatusvideo.ui.view.ClickableViewPager;

import adapter.SlideAdapter;
import storage.PreferenceStore;
import transformer.SlidePageTransformer;

import java.util.ArrayList;
import java.util.List;

public class SlideActivity extends AppCompatActivity {

    private ClickableViewPager viewPager;
    private LinearLayout nextLayout,skipLayout;
    private TextView nextDoneText;
    private SlideAdapter slideAdapter;
    private PreferenceStore preferences;
    private ViewPagerIndicator pagerIndicator;
    /**
     * Page identifiers 1 to 7 handed to the adapter; its size drives every last-page check below,
     * so adding or removing an entry moves both the DONE label and the point where the exit route
     * runs.
     */
    private List<Integer> slides = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        // Created before the listeners because the exit handlers below 23 read and write the
        // language flag through it.
        preferences = new PreferenceStore(getApplicationContext());

        slides.add(1);
        slides.add(2);
        slides.add(3);
        slides.add(4);
        slides.add(5);
        slides.add(6);
        slides.add(7);

        nextDoneText = (TextView) findViewById(R.id.text_view_next_done);
        nextLayout = (LinearLayout) findViewById(R.id.linear_layout_next);
        skipLayout = (LinearLayout) findViewById(R.id.linear_layout_skip);
        pagerIndicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);
        viewPager = (ClickableViewPager) findViewById(R.id.view_pager_slide);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_layout_slide);
        slideAdapter = new SlideAdapter(getApplicationContext(), slides);
        viewPager.setAdapter(slideAdapter);
        // Keeps one page on each side of the current one built, so neighbours already exist when
        // the transformer animates them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(false, new SlidePageTransformer(this));
        viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With seven slides, a tap on indices 0 to 5 moves forward one page, and a tap on
                // index 6 runs the exit route instead.
                if(position<slides.size()-1){
                    viewPager.setCurrentItem(position+1);
                }else{
                    Intent intent;
                    // Runtime permission checks apply only from API 23; older versions grant the
                    // permission at install time, so there only the language flag decides the
                    // target.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SlideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(SlideActivity.this, Manifest.permission.READ_CONTACTS)) {
                                intent = new Intent(getApplicationContext(), PermissionActivity.class);
                            }else{
                                intent = new Intent(getApplicationContext(), PermissionActivity.class);
                            }
                        } else {
                            intent = new Intent(SlideActivity.this, MainActivity.class);
                        }
                    } else{
                        // Calls equals on the returned value, so getString must return a non-null
                        // value for a missing key; the flag is written before leaving, which
                        // limits the language screen to the first exit.
                        if(!preferences.getString("first_lang_set").equals("true")){
                            preferences.putString("first_lang_set","true");
                            intent = new Intent(getApplicationContext(), LanguageActivity.class);
                        } else {
                            intent = new Intent(SlideActivity.this, MainActivity.class);
                        }
                    }

                    // The transition override is applied right after startActivity, and finish
                    // removes this screen from the back stack so Back does not return to the
                    // slides.
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps setCurrentItem to the last index, so on index 6 this call
                // leaves the pager where it is.
                if(viewPager.getCurrentItem()<slides.size()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                }
                // The check runs after the move, so a press on index 5 moves to 6, and since 6 + 1
                // equals 7 the exit route runs in that same press; a press on index 6 also exits.
                if((viewPager.getCurrentItem()+1) == slides.size()){
                    Intent intent = null;
                    // Same routing as the tap handler, except that startActivity is called inside
                    // each branch rather than once after the branches.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(SlideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(SlideActivity.this, Manifest.permission.READ_CONTACTS)) {
                                intent = new Intent(getApplicationContext(), PermissionActivity.class);
                            }else{
                                intent = new Intent(getApplicationContext(), PermissionActivity.class);
                            }
                            startActivity(intent);
                        } else {
                            intent = new Intent(SlideActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    } else{
                        if(!preferences.getString("first_lang_set").equals("true")){
                            preferences.putString("first_lang_set","true");
                            intent = new Intent(getApplicationContext(), LanguageActivity.class);
                        } else {
                            intent = new Intent(SlideActivity.this, MainActivity.class);
                        }
                        startActivity(intent);
                    }
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 6 of 7 is the last page, so it shows DONE; every other index shows NEXT.
                if((position+1) == slides.size()){
                    nextDoneText.setText("DONE");
                }else{
                    nextDoneText.setText("NEXT");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Skip runs the exit route from any page without looking at the current position.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SlideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(SlideActivity.this, Manifest.permission.READ_CONTACTS)) {
                            intent = new Intent(getApplicationContext(), PermissionActivity.class);
                        }else{
                            intent = new Intent(getApplicationContext(), PermissionActivity.class);
                        }
                        startActivity(intent);
                    } else {
                        intent = new Intent(SlideActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                } else{
                    // Shares the flag with the other handlers, so whichever control exits first
                    // below API 23 consumes the one visit to the language screen.
                    if(!preferences.getString("first_lang_set").equals("true")){
                        preferences.putString("first_lang_set","true");
                        intent = new Intent(getApplicationContext(), LanguageActivity.class);
                    } else {
                        intent = new Intent(SlideActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        });
        // Lets pages draw into the pager's padding area instead of being clipped at it; a zero
        // margin places adjacent pages edge to edge.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);
        // Bound last, after the adapter and listeners are set, so the indicator follows the same
        // pager the handlers move.
        pagerIndicator.setupWithViewPager(viewPager);
    }
}
