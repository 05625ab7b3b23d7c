/*
 * Keeps the Analytics instance passed to its constructor in a final field.
 */
package core;

import analytics.Analytics;

public class Cache {
    private final Analytics analytics;

    public Cache(Analytics analytics) {
        this.analytics = analytics;
    }
}
