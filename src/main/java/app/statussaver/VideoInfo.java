/*
 * Mutable holder for a video's title, path, name and Uri. Each field has a getter and a setter
 * with no checks, and stays null until it is set.
 */
package app.statussaver;

import android.net.Uri;

public class VideoInfo {
    private String title,path,name;
    private Uri uri;




    public String getName()
    {
        return name;
    }
    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }


    public void setName(String name)
    {
        this.name= name;
    }



    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

}
