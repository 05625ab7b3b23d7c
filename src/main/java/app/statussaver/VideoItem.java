package app.statussaver;

import android.net.Uri;

public class VideoItem   {
    private Uri uri;
    private String path;



    public VideoItem(){}

    /**
     * Only uri and path are kept. The title and name arguments are dropped.
     */
    public VideoItem(String title,Uri uri,String path,String name){

        this.uri = uri;
        this.path = path;
    }

    public String getPath() {
        return path;
    }



    public Uri getUri() {
        return uri;
    }



}
