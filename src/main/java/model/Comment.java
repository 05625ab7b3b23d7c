/*
 * Read-only record of a comment's id, user, image, content and creation time; created is kept as a
 * raw string, not parsed into a date.
 */
package model;

/**
 * A comment on a status.
 */
public class Comment {

    private Integer id;
    private String user;
    private String image;
    private String content;
    private String created;

    public Integer getId() {
        return id;
    }

    public String getUser() {
        return user;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }
}
