/*
 * Tries URLs in order with one shared OkHttpClient. Each attempt wraps a URL in a Channel whose
 * listener reports success on open, or moves on to the next index on failure or on a malformed
 * URL. onFailed is called once the index passes the end.
 */
package channel;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** Opens a channel to the first of the URLs that answers, trying them in turn. */
public class ChannelConnector {
    public interface Callback {
        void onConnected(Channel channel, Response response);

        void onFailed();
    }

    private static final ChannelConnector instance = new ChannelConnector();
    private final OkHttpClient client = new OkHttpClient();

    public static ChannelConnector getInstance() {
        return instance;
    }

    public void connect(String[] urls, Callback callback) {
        open(urls, 0, callback);
    }

    /**
     * Example with three URLs: if the first fails and the second opens, onConnected gets the
     * second's channel; if all three fail, index reaches 3 and onFailed runs. An empty array calls
     * onFailed at once.
     */
    private void open(final String[] urls, final int index, final Callback callback) {
        if (index >= urls.length) {
            callback.onFailed();
            return;
        }
        final Channel channel = new Channel(urls[index], new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The channel passes itself as the socket, so this cast yields the Channel that
                // opened.
                callback.onConnected((Channel) webSocket, response);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                open(urls, index + 1, callback);
            }
        });
        try {
            channel.open(client);
        } catch (IllegalArgumentException e) { // not a URL
            // Building the request throws this for a malformed URL, and the next URL is then tried
            // at once on the calling thread.
            open(urls, index + 1, callback);
        }
    }
}
