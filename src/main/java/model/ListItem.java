/*
 * Mutable holder for one list entry, with a getter and a setter per field. Many accessor names
 * differ from their fields, so a parser binding by field sees the short names (type, thumbnail,
 * original, user, comment, comments, woow, path), while code uses the accessor names. Counts are
 * primitive ints that default to 0, and id and userid are boxed and can be null. setViewType
 * returns the item itself, so a row can be built and typed in one expression.
 */
package model;

/**
 * A status from the backend (gif, image, video, quote, youtube), or a row of a list: the view type tells
 * the adapters which row it is (0 header, 1 featured/strip item, 2 a status, 6 Facebook native ad, 8 categories row,
 * 10 slider/fullscreen row, 11 AdMob native ad). Downloads keep the saved file in path.
 */
public class ListItem {

    /**
     * Boxed, so an entry made with new ListItem() has a null id until setId runs.
     */
    private Integer id;
    private String title;
    private String description;
    private String kind;
    /**
     * Reached only through getMimeType and setMimeType; no accessor carries the field's own name.
     */
    private String type;
    private String extension;
    private String thumbnail;
    private String original;
    private String color;
    private String font;
    /**
     * Boxed, so it is null when unknown; assigning getUserId's result to an int then throws
     * NullPointerException.
     */
    private Integer userid;
    private String user;
    private String userimage;
    /**
     * Primitive counts start at 0 and stay there until set, so a missing value and a real zero
     * look the same.
     */
    private int downloads;
    private int views;
    private String tags;
    /**
     * Both flags default to false on a new item.
     */
    private boolean review;
    /**
     * Read by hasComments; the number of comments is the separate comments field below, and the
     * two are set independently.
     */
    private boolean comment;
    private int comments;
    private String created;
    private int like;
    private int love;
    /**
     * Exposed as getWowCount and setWowCount.
     */
    private int woow;
    private int haha;
    private int sad;
    private int angry;
    /**
     * There is no setPath: setDownloadedPath writes this field, and it stays null on an entry that
     * was never given a saved file.
     */
    private String path;
    /**
     * Starts at 2, so every new item is a status row until setViewType changes it.
     */
    private int viewType = 2;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Returns the field named type, so the JSON key for this value is type, not mimeType.
     */
    public String getMimeType() {
        return type;
    }

    public void setMimeType(String type) {
        this.type = type;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getThumbnailUrl() {
        return thumbnail;
    }

    public void setThumbnailUrl(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOriginalUrl() {
        return original;
    }

    public void setOriginalUrl(String original) {
        this.original = original;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public Integer getUserId() {
        return userid;
    }

    public void setUserId(Integer userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return user;
    }

    public void setUserName(String user) {
        this.user = user;
    }

    public String getUserImage() {
        return userimage;
    }

    public void setUserImage(String userimage) {
        this.userimage = userimage;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isReview() {
        return review;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    /**
     * Returns the comment flag as stored; it can be true while getCommentCount is 0, or false
     * while the count is above 0.
     */
    public boolean hasComments() {
        return comment;
    }

    public void setHasComments(boolean comment) {
        this.comment = comment;
    }

    public int getCommentCount() {
        return comments;
    }

    public void setCommentCount(int comments) {
        this.comments = comments;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getLikeCount() {
        return like;
    }

    public void setLikeCount(int like) {
        this.like = like;
    }

    public int getLoveCount() {
        return love;
    }

    public void setLoveCount(int love) {
        this.love = love;
    }

    public int getWowCount() {
        return woow;
    }

    public void setWowCount(int woow) {
        this.woow = woow;
    }

    public int getHahaCount() {
        return haha;
    }

    public void setHahaCount(int haha) {
        this.haha = haha;
    }

    public int getSadCount() {
        return sad;
    }

    public void setSadCount(int sad) {
        this.sad = sad;
    }

    public int getAngryCount() {
        return angry;
    }

    public void setAngryCount(int angry) {
        this.angry = angry;
    }

    public String getPath() {
        return path;
    }

    /**
     * Named apart from getPath, but it writes the same path field that getPath reads.
     */
    public void setDownloadedPath(String path) {
        this.path = path;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Returns this, so new ListItem().setViewType(0) yields a header-row item in one expression.
     */
    public ListItem setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
