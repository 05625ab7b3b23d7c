/*
 * Read-only id, title and image of a category; the boxed id may be null when absent.
 */
package model;

/**
 * A category of statuses.
 */
public class Category {

    private Integer id;
    private String title;
    private String image;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
