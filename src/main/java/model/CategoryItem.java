package model;

/**
 * A category shown in the home categories row.
 */
public class CategoryItem {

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
