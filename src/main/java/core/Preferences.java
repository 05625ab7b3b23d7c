/*
 * An empty class: instances carry no state and offer only the methods inherited from Object.
 */
package core;

public class Preferences {
}
