/*
 * Keeps the base URL passed to its constructor in a final field.
 */
package ads;

public class AdManager {
    private final String baseUrl;

    public AdManager(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
