// Replacement for the LikeButton library (not served by any registry): liked/unliked callbacks.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
