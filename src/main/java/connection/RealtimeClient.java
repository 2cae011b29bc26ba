/*
 * Keeps a single app-wide WebSocket channel and routes its traffic and lifecycle events. connect()
 * builds and caches one URL per session host and recycles any previous channel. It then asks
 * ChannelConnector to open a channel, either across all cached URLs or, after setCustomUrl,
 * against the single address from resolveUrl(). On success the channel becomes the current
 * connection with this object as its listener, and every listener callback then ignores sockets
 * other than that one. Open, message, close and failure events are forwarded to
 * SocketEventHandler; close and failure also clear the connection, post a bus event and report an
 * error.
 */
package connection;

import auth.AuthMessage;
import auth.LoginMessage;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.appsflyer.AppState;
import com.appsflyer.AppFlags;
import com.appsflyer.AnalyticsAgent;
import allaVel.LogUtil;
import com.appsflyer.GsonProvider;

import channel.Channel;
import channel.ChannelConnector;

import okio.ByteString;

import codec.StringDecoder;

import cydavia.SessionManager;

import dispatch.SocketEventHandler;

import event.EventType;
import event.EventBus;

import message.Message;

import stats.ConnectTimer;

import reporting.UserStore;

import util.SharedPrefsUtil;
import fentania.DebugLog;
import utils.NetUtils;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.Response;

public class RealtimeClient extends WebSocketListener {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");
    private static RealtimeClient instance;
    private String url = "";
    private Channel connection;
    private boolean usingCustomUrl = false;
    private String customUrl = null;

    /**
     * Connection URLs, one per SessionManager host in the same order; null until the first
     * connect() fills it, and reused unchanged after that.
     */
    String[] urls;

    public String getUrl() {
        return url;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static RealtimeClient getInstance() {
        if (instance == null) {
            instance = new RealtimeClient();
        }
        return instance;
    }

    public void init() {
        SocketEventHandler.getInstance().init();
    }

    /**
     * Chooses the single address used in custom mode: a URL taken from the user id wins, then
     * customUrl, then the NetUtils default. A non-empty user id with no valid URL segment yields
     * an empty string rather than falling through to customUrl.
     */
    private String resolveUrl() {
        String userId = UserStore.getUid();
        String connectUrl;
        if (!TextUtils.isEmpty(userId)) {
            connectUrl = extractUrl(userId);
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + connectUrl);
        } else if (customUrl != null) {
            connectUrl = customUrl;
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + connectUrl);
        } else {
            connectUrl = NetUtils.getDefaultUrl();
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + connectUrl);
        }

        return connectUrl;
    }

    // Returns the last separator-delimited segment of the value if it is a valid url
    private String extractUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (!TextUtils.isEmpty(value)) {
            if (value.contains(StringDecoder.decode(new byte[]{}, "")))
            {
                // Example: if the split gives three parts, parts[2] is returned when NetUtils
                // accepts it as a URL; a single part or an invalid last part gives an empty
                // string.
                String[] parts = value.split(StringDecoder.decode(new byte[]{}, ""));
                if (parts.length > 1) {
                    String url = parts[parts.length - 1];
                    if (NetUtils.isValidUrl(url)) {
                        return url;
                    }
                }
            }
        }
        return "";
    }

    public void connect() {
        // URLs are composed only once. Each host gets a path chosen by whether the app is
        // debuggable, then two decoded segments and the app code.
        if (urls == null) {
            urls = new String[SessionManager.getInstance().getHosts().length];
            String path;
            if (SharedPrefsUtil.isDebuggable(AppState.getContext())) {
                path = StringDecoder.decode(new byte[]{}, "");
            } else {
                path = StringDecoder.decode(new byte[]{}, "");
            }
            for (int i = 0; i < urls.length; i++) {
                urls[i] = SessionManager.getInstance().getHosts()[i] + path +
                        StringDecoder.decode(new byte[]{}, "") + StringDecoder.decode(new byte[]{}, "") + AppFlags.getAppCode();
                DebugLog.d(TAG, urls[i]);
            }
        }

        // The old channel is detached before it is recycled, so any callbacks it still fires fail
        // the identity check in the listener methods.
        Channel temp = connection;
        connection = null;
        if (null != temp) {
            temp.recycle();
        }

        // The timer started here is stopped only in onConnected.
        ConnectTimer.getInstance().start();

        // With usingCustomUrl set, only the resolveUrl() address is tried; otherwise the whole
        // cached host list is passed.
        ChannelConnector.getInstance().connect(usingCustomUrl ? new String[]{resolveUrl()} : urls, new ChannelConnector.Callback() {
            @Override
            public void onConnected(Channel connection, Response response) {
                Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                ConnectTimer.getInstance().stop();
                // Custom mode is cleared only after a successful connect, so a failed attempt
                // tries the same custom address again on the next connect().
                usingCustomUrl = false;
                customUrl = null;
                url = connection.getUrl();
                // The field must be assigned before onOpen is called, because onOpen drops events
                // from any socket that is not the current connection.
                RealtimeClient.this.connection = connection;
                connection.setListener(RealtimeClient.this);

                RealtimeClient.this.onOpen(connection, response);
            }

            @Override
            public void onFailed() {
                // connection was set to null at the start of connect(), so while no newer channel
                // has been stored, passing null here matches the identity check and runs the
                // normal close handling with code 0 and an empty reason.
                RealtimeClient.this.onClosed(null, 0, "");
            }
        });
    }

    boolean send(String data) {
        // Reads the field once, so the null check and the send use the same reference even if the
        // field is cleared meanwhile.
        WebSocket connection = this.connection;
        if (null == connection) {
            return false;
        }
        return connection.send(data);
    }

    /**
     * LoginMessage and AuthMessage are sent even before ConnectionManager reports ready; all other
     * messages are refused with false until then.
     */
    public boolean sendMessage(Message message) {
        if ( !(message instanceof LoginMessage) &&
                !(message instanceof AuthMessage)) {
            if (!ConnectionManager.getInstance().isReady()) {
                return false;
            }
        }

        // The message is serialized to JSON with the shared Gson instance and sent as a text
        // frame.
        String data = GsonProvider.gson().toJson(message);
        return send(data);
    }

    /**
     * Returns false when there is no connection, when sendBytes refuses the frame, or when it
     * throws.
     */
    public boolean sendBinary(byte[] data) {
        try {
            if (null == connection) {
                return false;
            }
            if (connection.sendBytes(ByteString.of(data))) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    @Override
    public void onOpen(WebSocket connection, Response response) {
        // Each callback compares against the current connection, so events from recycled or
        // superseded sockets are ignored.
        if (this.connection != connection) return;

        LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        SocketEventHandler.getInstance().onConnected();
    }

    @Override
    public void onMessage(WebSocket connection, ByteString message) {
        if (this.connection != connection) return;
        SocketEventHandler.getInstance().onMessage(message);
    }

    @Override
    public void onClosing(WebSocket connection, int statusCode, String reason) {
        if (this.connection != connection) return;

        LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void onClosed(WebSocket connection, int code, String reason) {
        if (this.connection != connection) return;

        // The connection is cleared first, so any send triggered by the handlers below returns
        // false.
        onClosed();
        LogUtil.d(TAG,StringDecoder.decode(new byte[]{}, "") + code + reason);
        SocketEventHandler.getInstance().onClosed(code, reason);
        EventBus.getInstance().post(EventType.SOCKET_CLOSED, null);
        AnalyticsAgent.reportError(StringDecoder.decode(new byte[]{}, "") + code + reason);
    }

    private void onClosed() {
        this.connection = null;
    }

    @Override
    public void onFailure(WebSocket connection, Throwable cause, @Nullable Response response) {
        if (this.connection != connection) return;

        // A failure is handled like a close: the connection is cleared and handlers are told, but
        // SOCKET_FAILED is posted instead of SOCKET_CLOSED.
        onClosed();
        LogUtil.d(TAG,StringDecoder.decode(new byte[]{}, ""));
        SocketEventHandler.getInstance().onFailure(StringDecoder.decode(new byte[]{}, ""));
        EventBus.getInstance().post(EventType.SOCKET_FAILED, null);
        AnalyticsAgent.reportError(StringDecoder.decode(new byte[]{}, "") + cause.getMessage());
    }

    /**
     * Takes effect on the next connect(), which then tries only resolveUrl()'s result;
     * resolveUrl() still prefers a URL from the user id over this value.
     */
    public void setCustomUrl(String customUrl) {
        this.usingCustomUrl = true;
        this.customUrl = customUrl;
    }
}
