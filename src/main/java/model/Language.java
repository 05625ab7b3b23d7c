/*
 * Read-only id, name and image of a language; the name sits in a field called language.
 */
package model;

/**
 * A language the statuses are offered in.
 */
public class Language {

    private Integer id;
    private String language;
    private String image;

    public Integer getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getImage() {
        return image;
    }
}
