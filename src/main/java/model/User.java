/*
 * Read-only id, name and image; the boxed id may be null when absent.
 */
package model;

/**
 * A user as the backend lists one (search, followers, trending).
 */
public class User {

    private Integer id;
    private String name;
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
