package model;

/**
 * A category shown in the home categories row.
 */
public class CategoryItem extends Category {
}
