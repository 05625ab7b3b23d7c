package app.statussaver;

import android.net.Uri;

public class VideoItem   {
    private Uri path;
    private String uri;



    public VideoItem(){}

    /**
     * Only path and uri are kept. The title and name arguments are dropped.
     */
    public VideoItem(String title,Uri path,String uri,String name){

        this.path = path;
        this.uri = uri;
    }

    /**
     * The field names are crossed: this returns the string uri.
     */
    public String getPath() {
        return uri;
    }



    public Uri getUri() {
        return path;
    }



}
