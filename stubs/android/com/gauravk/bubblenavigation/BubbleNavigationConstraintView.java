// Replacement for the BubbleNavigation library (not served by any registry): a ConstraintLayout whose children
// are the entries. A tap highlights the entry (selected, full alpha) and tells the listener; setCurrentActiveItem
// only highlights.
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

public class BubbleNavigationConstraintView extends ConstraintLayout {

    private BubbleNavigationChangeListener listener;
    private int currentActiveItem;

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentActiveItem(indexOfChild(view));
                if (listener != null) {
                    listener.onNavigationChanged(view, currentActiveItem);
                }
            }
        });
        highlight(child, indexOfChild(child) == currentActiveItem);
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentActiveItem(int position) {
        currentActiveItem = position;
        for (int i = 0; i < getChildCount(); i++) {
            highlight(getChildAt(i), i == position);
        }
    }

    /**
     * The library animates a coloured bubble with a title on its toggle entries. Here the active
     * entry is only marked selected at full alpha, and the others drop to half alpha.
     */
    private void highlight(View entry, boolean active) {
        entry.setSelected(active);
        entry.setAlpha(active ? 1f : 0.5f);
    }
}
