/*
 * Wraps an OkHttp WebSocket and also serves as that socket's listener, so every event passes
 * through here first and is re-raised with the channel, not the raw socket, as its source. All
 * WebSocket methods delegate to the socket field, so open must run before any send, close, request
 * or cancel. Listeners see only this object, so whatever they send goes through the same wrapper.
 */
package channel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One WebSocket to one URL. Its events go, with the channel as their socket, to a listener that
 * can be changed; a close from the server is answered so that the socket closes on both sides.
 */
public class Channel extends WebSocketListener implements WebSocket {
    private final String url;
    /**
     * Null until open returns or onOpen fires; every delegating method dereferences it.
     */
    private volatile WebSocket socket;
    private volatile WebSocketListener listener;

    Channel(String url, WebSocketListener listener) {
        this.url = url;
        this.listener = listener;
    }

    void open(OkHttpClient client) {
        // Passes this channel as the listener, so OkHttp's events reach the overrides below.
        // newWebSocket returns before the connection opens.
        socket = client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    public String getUrl() {
        return url;
    }

    public void setListener(WebSocketListener listener) {
        this.listener = listener;
    }

    public boolean sendBytes(ByteString bytes) {
        // Same as send(ByteString); OkHttp returns false when the socket is closing or closed or
        // its outgoing queue is full.
        return socket.send(bytes);
    }

    /** Lets the channel go: no more events, and the socket closes. */
    public void recycle() {
        // Cleared before closing, so the onClosing and onClosed events this close triggers are not
        // passed on.
        listener = null;
        socket.close(1000, null);
    }

    @Override
    public Request request() {
        return socket.request();
    }

    @Override
    public long queueSize() {
        return socket.queueSize();
    }

    @Override
    public boolean send(String text) {
        return socket.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return socket.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        return socket.close(code, reason);
    }

    @Override
    public void cancel() {
        socket.cancel();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        socket = webSocket; // open() may not have returned yet, and the listener sends at once
        // Read once into a local, so a concurrent setListener or recycle cannot change it between
        // the null check and the call; the same pattern is used in each event below.
        WebSocketListener target = listener;
        if (target != null) target.onOpen(this, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        WebSocketListener target = listener;
        if (target != null) target.onMessage(this, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answered with 1000, normal closure, before the listener is told and even when no
        // listener is set.
        webSocket.close(1000, null);
        WebSocketListener target = listener;
        if (target != null) target.onClosing(this, code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        WebSocketListener target = listener;
        if (target != null) target.onClosed(this, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        WebSocketListener target = listener;
        if (target != null) target.onFailure(this, t, response);
    }
}
