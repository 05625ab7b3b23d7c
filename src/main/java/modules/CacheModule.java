/*
 * Holds nothing; the event factory accepts it but ignores it.
 */
package modules;

public class CacheModule {
}
