/*
 * Holds a context, a RecyclerView and an ad-row layout id, gathered through AdLoaderBuilder and
 * copied into final fields when build is called. The builder's setters return the builder, so
 * calls chain. build can be called more than once, and each call makes a new object from the
 * builder's values at that moment.
 */
package dialogs;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the native ads shown in the ad rows of a list. The ad networks are not rebuilt here (stand-in): no ad
 * is ever served, so an ad row shows its empty layout.
 */
public class LoadingDialog {

    private final Context context;
    private final RecyclerView recyclerView;
    private final int layout;

    /**
     * Private, so instances come only from AdLoaderBuilder.build. The values are copied here, so
     * later calls on the same builder do not reach an object already built.
     */
    private LoadingDialog(AdLoaderBuilder builder) {
        this.context = builder.context;
        this.recyclerView = builder.recyclerView;
        this.layout = builder.layout;
    }

    /** The layout of an ad row. */
    public int getLayout() {
        return layout;
    }

    public static class AdLoaderBuilder {
        private final Context context;
        /**
         * Stays null until setRecyclerView is called; build does not check it.
         */
        private RecyclerView recyclerView;
        /**
         * Stays 0 when setLayout is never called, and getLayout then returns 0.
         */
        private int layout;

        public AdLoaderBuilder(Context context) {
            this.context = context;
        }

        public AdLoaderBuilder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public AdLoaderBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
