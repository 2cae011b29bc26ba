/*
 * Receives a URL; AdManager registers one with AdPlatform to forward each reported URL.
 */
package ads;

public interface ResultCallback {
    void onUrl(String url);
}
