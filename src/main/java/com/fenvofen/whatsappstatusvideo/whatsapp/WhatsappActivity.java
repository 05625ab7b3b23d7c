/*
 * Gathers the files from two status folders on external storage. It drops hidden entries, sorts
 * the rest with FileComparator.comparator and wraps each as a VideoItem. The list goes to a
 * VideoListAdapter, and a no-status message shows when nothing was found.
 */
package com.fenvofen.whatsappstatusvideo.whatsapp;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvofen.whatsappstatusvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.statussaver.VideoItem;
import app.statussaver.VideoListAdapter;
import util.FileComparator;

/**
 * Lists the statuses WhatsApp keeps in its .Statuses folders, newest first. A tap opens one in
 * FullImageView.
 */
public class WhatsappActivity extends AppCompatActivity {

    /**
     * Both locations are read and their files merged into one list.
     */
    private static final String[] STATUS_FOLDERS = {"/WhatsApp/Media/.Statuses",
            "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        List<File> files = new ArrayList<>();
        for (String folder : STATUS_FOLDERS) {
            // listFiles gives null when a folder is missing or unreadable, and that folder is then
            // skipped.
            File[] contents = new File(root + folder).listFiles();
            if (contents != null) {
                for (File file : contents) {
                    // Skips .nomedia and other hidden entries.
                    if (!file.getName().startsWith(".")) {
                        files.add(file);
                    }
                }
            }
        }
        // Sorting happens on the files before they are wrapped, so the adapter gets them already
        // in order.
        Collections.sort(files, FileComparator.comparator);
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (File file : files) {
            // The file name fills both the first and the last VideoItem fields.
            videos.add(new VideoItem(file.getName(), Uri.fromFile(file), file.getAbsolutePath(), file.getName()));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view_whatsapp);
        recyclerView.setAdapter(new VideoListAdapter(this, videos));
        // The empty message only ever turns visible here; it is not hidden again in this code.
        if (videos.isEmpty()) {
            findViewById(R.id.text_view_no_status).setVisibility(View.VISIBLE);
        }
    }
}
