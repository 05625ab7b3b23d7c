// Replacement for the BubbleNavigation library (not served by any registry): the entry-change callback.
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
