/*
 * Drives the realtime connection from socket callbacks. onConnected sends the login. onLogin
 * stores the user and config and moves ConnectionManager to CONNECTED. onMessage sorts each binary
 * frame by its first byte. init must run before frames arrive, because the decoder holds the
 * handshake schema that later pushes are decoded against. Closing and failure only mark the
 * connection DISCONNECTED. Errors in a frame are printed and the frame is dropped, so one bad
 * frame does not stop later ones.
 */
package dispatch;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

import com.appsflyer.GsonProvider;
import com.google.gson.JsonParseException;

import api.LoginResponse;
import codec.ByteUtil;
import codec.MessageDecoder;
import connection.ConnectionManager;
import connection.RealtimeClient;
import cydavia.SessionManager;
import event.EventBus;
import event.EventType;
import http.ApiClient;
import manager.ConfigManager;
import manager.UserInfoManager;
import message.BridgeMessage;
import message.Message;
import model.ConfigResponse;
import okio.ByteString;
import protocol.HandlerKeys;
import renvolia.EventLogger;
import reply.ServerReply;
import request.QueryRequest;

/**
 * The realtime protocol. A frame from the server starts with its kind:
 * HANDSHAKE, then the message schema (JSON); RESPONSE, then the request's id (4 bytes, big-endian)
 * and the reply's JSON; PUSH, then the route's length (1 byte), the route and the message, which is
 * decoded against the schema when the schema has the route. Pushes are posted as SERVER_MESSAGE, and
 * for the game's bridge (bridge.EventBridge) as a BRIDGE_MESSAGE named by the route.
 */
public class SocketEventHandler {
    static final int HANDSHAKE = 1;
    static final int RESPONSE = 2;
    static final int PUSH = 3;

    private static final SocketEventHandler instance = new SocketEventHandler();
    /**
     * Replaced by init. A new decoder has no schema, so pushes go out as plain text until the next
     * handshake.
     */
    private MessageDecoder decoder;

    public static SocketEventHandler getInstance() {
        return instance;
    }

    public void init() {
        decoder = new MessageDecoder();
    }

    /** Open: logs in with the session's parameters; the reply brings the user and the config. */
    public void onConnected() {
        // Stays AUTHENTICATING until onLogin decides between CONNECTED and DISCONNECTED.
        ConnectionManager.getInstance().setState(ConnectionManager.State.AUTHENTICATING);
        ApiClient.getInstance().login(SessionManager.getInstance().getParams(), this::onLogin);
    }

    /**
     * Logged in: the user, the config (both config managers) and the user's session for the event
     * uploader are kept; ready for requests, and the first asks for the server's time.
     * Refused: disconnected.
     */
    private void onLogin(ServerReply reply) {
        LoginResponse response = null;
        try {
            // A body that fails to parse is printed and leaves response null, which counts as a
            // refusal below.
            response = GsonProvider.gson().fromJson(reply.body, LoginResponse.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Any nonzero code or missing data refuses the login.
        if (response == null || response.code != 0 || response.data == null) {
            ConnectionManager.getInstance().setState(ConnectionManager.State.DISCONNECTED);
            return;
        }
        UserInfoManager.getInstance().setInfo(response.data);
        ConfigManager.getInstance().apply(response);
        // The body is parsed again, as a ConfigResponse, for the config package's manager, which
        // also stores the raw body.
        config.ConfigManager.getInstance().handleResponse(GsonProvider.gson().fromJson(reply.body, ConfigResponse.class));
        config.ConfigManager.getInstance().saveConfig(reply.body);
        // Set before CONNECTED so that events logged once connected carry the user's session.
        EventLogger.setSession(response.data.uid, response.data.token, RealtimeClient.getInstance().getUrl());
        ConnectionManager.getInstance().setState(ConnectionManager.State.CONNECTED);
        // The first request after connecting. Its reply value is posted as SERVER_TIME.
        ApiClient.getInstance().send(HandlerKeys.CONN_TEST_HANDLER, new QueryRequest(),
                time -> EventBus.getInstance().post(EventType.SERVER_TIME, time));
    }

    public void onMessage(ByteString frame) {
        byte[] data = frame.toByteArray();
        try {
            // An empty frame throws on data[0] and is dropped by the catch. Kinds other than 1 to
            // 3 are ignored.
            if (data[0] == HANDSHAKE) {
                decoder.setSchema(new JSONObject(text(data, 1)));
            } else if (data[0] == RESPONSE) {
                // Bytes 1 to 4 give the request id; for example, 00 00 01 02 is 258. ApiClient
                // matches the id to the pending request, and the rest of the frame is the reply
                // text.
                ApiClient.getInstance().onReply(ByteUtil.toInt(Arrays.copyOfRange(data, 1, 5)), text(data, 5));
            } else if (data[0] == PUSH) {
                // The mask reads the length byte as 0 to 255. For example, a length of 5 puts the
                // route in bytes 2 to 6 and the message from byte 7 on.
                int start = 2 + (data[1] & 0xff);
                Message message = new Message();
                message.type = new String(data, 2, start - 2, StandardCharsets.UTF_8);
                // Without a handshake schema, or when the schema lacks the route, the message is
                // kept as UTF-8 text.
                JSONObject schema = decoder.getSchema();
                message.content = schema != null && schema.has(message.type)
                        ? decoder.decode(message.type, Arrays.copyOfRange(data, start, data.length))
                        : text(data, start);
                // The same content goes out twice, synchronously and in this order: first to
                // SERVER_MESSAGE listeners, then as the bridge message.
                EventBus.getInstance().post(EventType.SERVER_MESSAGE, message);
                BridgeMessage bridgeMessage = new BridgeMessage();
                bridgeMessage.name = message.type;
                bridgeMessage.data = message.content;
                EventBus.getInstance().post(EventType.BRIDGE_MESSAGE, bridgeMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClosed(int code, String reason) {
        ConnectionManager.getInstance().setState(ConnectionManager.State.DISCONNECTED);
    }

    public void onFailure(String reason) {
        ConnectionManager.getInstance().setState(ConnectionManager.State.DISCONNECTED);
    }

    private static String text(byte[] data, int start) {
        return new String(data, start, data.length - start, StandardCharsets.UTF_8);
    }
}
