// Replacement for the GIFView library (not served by any registry): an ImageView that plays a "url:..." GIF
// through Glide and reports the outcome to its OnSettingGifListener.
package com.whygraphics.gifview.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GIFView extends ImageView {

    private OnSettingGifListener onSettingGifListener;

    public GIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(String resource) {
        // Only a url: prefix is stripped, so an asset: resource, which the GIFView library reads
        // from the app's assets, reaches Glide unchanged.
        Glide.with(this).asGif().load(resource.replaceFirst("^url:", "")).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (onSettingGifListener != null) {
                    onSettingGifListener.onFailure(GIFView.this, e);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (onSettingGifListener != null) {
                    onSettingGifListener.onSuccess(GIFView.this, null);
                }
                return false;
            }
        }).into(this);
    }

    public void setOnSettingGifListener(OnSettingGifListener onSettingGifListener) {
        this.onSettingGifListener = onSettingGifListener;
    }

    public interface OnSettingGifListener {
        void onSuccess(GIFView view, Exception e);

        void onFailure(GIFView view, Exception e);
    }
}
