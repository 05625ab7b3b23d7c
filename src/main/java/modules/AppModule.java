/*
 * An empty class; the factories that receive it never read any of its members.
 */
package modules;

public class AppModule {
}
