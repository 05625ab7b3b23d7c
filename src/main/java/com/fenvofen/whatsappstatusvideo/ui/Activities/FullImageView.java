/*
 * Shows one image full screen from the file path in the "image" extra and offers three actions on
 * that file. Sharing wraps the file in a FileProvider content URI inside an ACTION_SEND intent,
 * sent either through the system chooser or to one named app package. Saving makes sure the
 * Download/Vidstatus Video folder exists, copies the file there through a storage helper on API
 * level R and later or a direct file copy before that, then asks the media scanner to index the
 * expected copy. activityContext holds this activity for use inside the click listeners.
 */
package com.fenvofen.whatsappstatusvideo.ui.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenvofen.whatsappstatusvideo.R;

import files.FileCopier;

import java.io.File;
import java.io.IOException;

import app.statussaver.VideoInfo;
import app.statussaver.VideoSaver;

import storage.ScopedStorageFile;

public class FullImageView extends AppCompatActivity {

    FloatingActionButton shareButton, whatsappShareButton, saveButton;

    private ImageView closeButton, imageView;

    /**
     * Set at the start of onCreate and used as the Context inside the anonymous listeners.
     */
    private FullImageView activityContext;

    private void handleIncomingIntent() {
        Log.d("FullImageActivity", "getIncomingIntent: checking for incoming intents");
        // Without an "image" extra nothing is loaded, and the share and save actions later read
        // the same extra.
        if (getIntent().hasExtra("image")) {
            loadImage(getIntent().getStringExtra("image"));
        }
    }


    private void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(Intent.createChooser(shareIntent(), null));
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder must exist before either copy branch writes into it.
                ensureSaveFolder();
                final VideoInfo videos = new VideoInfo();
                // The VideoInfo title is set to the absolute path, and the copy source below is
                // read back from that title.
                File image = new File(getIntent().getStringExtra("image"));
                videos.setUri(Uri.fromFile(image));
                videos.setTitle(image.getAbsolutePath());
                videos.setName(image.getName());
                Uri.parse(videos.getUri().toString());

                String mypath = videos.getTitle();

                System.out.println("mypath is 0 " + mypath);

                // API level R and later go through ScopedStorageFile and VideoSaver, which report
                // success as a boolean; older levels copy with FileCopier, where an IOException
                // means failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ScopedStorageFile file = ScopedStorageFile.fromUri(activityContext, Uri.parse(mypath));
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + "Vidstatus Video/";
                    boolean saved = false;
                    try {
                        saved = VideoSaver.saveVideo(activityContext, file.getUri().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed copy is reported, and nothing is scanned or claimed as saved.
                    if (!saved) {
                        Toast.makeText(activityContext, R.string.download_failed, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The scan targets the folder path plus the original file name, where the copy
                    // is expected to land, with a wildcard MIME type; the callback only logs the
                    // scanned path.
                    MediaScannerConnection.scanFile(activityContext, new String[]{savePath + videos.getName()}, new String[]{"*/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("path: ", path);
                        }
                    });

                } else {
                    File mypathtemp = new File(mypath);
                    String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + "Vidstatus Video/";
                    File savePathFolder = new File(savePath);
                    try {
                        FileCopier.copy(mypathtemp, savePathFolder);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(activityContext, R.string.download_failed, Toast.LENGTH_LONG).show();
                        return;
                    }
                    MediaScannerConnection.scanFile(activityContext, new String[]{savePath + videos.getName()}, new String[]{"*/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d("path: ", path);
                        }
                    });
                }
                // Reached only after one of the two branches succeeded, since both return early on
                // failure.
                Toast.makeText(activityContext, activityContext.getString(R.string.saved_to), Toast.LENGTH_LONG).show();
            }
        });
        whatsappShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = shareIntent();
                // Limits the share to a single package; when no activity in that package can take
                // it, startActivity throws ActivityNotFoundException and a not-installed toast is
                // shown.
                intent.setPackage("com.whatsapp");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activityContext, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * ACTION_SEND of the shown file through the FileProvider.
     */
    private Intent shareIntent() {
        // getUriForFile throws IllegalArgumentException unless this authority matches a declared
        // FileProvider whose paths include the file; the MIME type is then asked of the content
        // resolver for that URI, and the read grant lets the receiving app open it.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(getIntent().getStringExtra("image")));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }


    /**
     * saveButton is bound to the view with id imDelete.
     */
    private void bindViews() {
        shareButton = (FloatingActionButton) findViewById(R.id.imShare);
        whatsappShareButton = (FloatingActionButton) findViewById(R.id.imWhatsappShare);
        saveButton = (FloatingActionButton) findViewById(R.id.imDelete);
        closeButton = (ImageView) findViewById(R.id.im_close);
    }

    /**
     * Loads the string as a bitmap into the full-screen view; imageView must already be bound when
     * this runs.
     */
    private void loadImage(String imageUrl) {
        Log.d("FullImageActivity", "setImage: setting image to widgets");
        com.bumptech.glide.Glide.with(this).asBitmap().load(imageUrl).into(imageView);
    }

    /**
     * mkdir creates only the last folder, so the Download directory must already exist; the log
     * line is written when the folder exists or was just made, and a failed mkdir logs nothing.
     */
    public void ensureSaveFolder() {
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + "Vidstatus Video/";

        File savePathFolder = new File(savePath);
        boolean success = true;
        if (!savePathFolder.exists()) {
            success = savePathFolder.mkdir();
        }
        if (success) {
            Log.d("Folder", "Already Created");
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_full_view);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // imageView is looked up here, ahead of bindViews, because handleIncomingIntent loads into
        // it right away.
        imageView = (ImageView) findViewById(R.id.showImageFull);
        handleIncomingIntent();

        bindViews();

        setupListeners();
    }
}
