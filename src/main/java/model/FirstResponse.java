/*
 * Four lists filled by reflection, any of which is null when absent. Callers must check before
 * iterating.
 */
package model;

import java.util.List;

/**
 * What the home screen loads first for a language.
 */
public class FirstResponse {

    private List<Category> featured;
    /**
     * The field behind getCategoryItems is named categories, and a parser binding by field name
     * matches on that name.
     */
    private List<CategoryItem> categories;
    private List<ListItem> slider;
    private List<Category> exclusive;

    public List<Category> getFeatured() {
        return featured;
    }

    public List<CategoryItem> getCategoryItems() {
        return categories;
    }

    public List<ListItem> getSlider() {
        return slider;
    }

    public List<Category> getExclusive() {
        return exclusive;
    }
}
