/*
 * One eagerly created instance; handleUrl fetches the current activity from AppContext on each
 * call and passes it with the URL to AppHelper.openUrl.
 */
package urls;

import privilor.AppHelper;
import util.AppContext;

/** Opens a URL that the ad platform hands back, from the game activity. */
public class UrlHandler {
    private static final UrlHandler INSTANCE = new UrlHandler();

    public static UrlHandler getInstance() {
        return INSTANCE;
    }

    public void handleUrl(String url) {
        AppHelper.openUrl(AppContext.getActivity(), url);
    }
}
