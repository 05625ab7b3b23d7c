/*
 * An empty class; three Interceptor factories take it and never touch it.
 */
package modules;

public class ProvidesHeadersModule {
}
