/*
 * An empty class; the three Storage factories accept it and ignore it.
 */
package modules;

public class ProvidesSharedPrefsModule {
}
