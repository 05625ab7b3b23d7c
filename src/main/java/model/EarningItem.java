/*
 * Read-only transaction record. id and points are boxed Integers, so either may be null, and
 * created stays an unparsed string.
 */
package model;

/**
 * A transaction of the user's earnings.
 */
public class EarningItem {

    private Integer id;
    private String label;
    private Integer points;
    private String created;

    public Integer getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Integer getPoints() {
        return points;
    }

    public String getCreated() {
        return created;
    }
}
