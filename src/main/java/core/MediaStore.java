/*
 * Holds one Interceptor, handed in once at construction and never replaced.
 */
package core;

public class MediaStore {
    private final Interceptor interceptor;

    public MediaStore(Interceptor interceptor) {
        this.interceptor = interceptor;
    }
}
