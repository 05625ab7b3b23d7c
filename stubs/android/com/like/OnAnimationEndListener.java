// Replacement for the LikeButton library (not served by any registry): called once a like has played.
package com.like;

public interface OnAnimationEndListener {
    void onAnimationEnd(LikeButton likeButton);
}
