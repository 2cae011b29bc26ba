/*
 * Sends requests over the realtime connection as JSON messages with rising ids, and routes each
 * reply to the callback registered under its id. send records the request and its callback before
 * handing the message to RealtimeClient, and removes both if the connection refuses it. onReply
 * removes them when the reply arrives.
 */
package http;

import com.appsflyer.GsonProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import auth.LoginMessage;
import callback.ResponseCallback;
import connection.RealtimeClient;
import message.Message;
import protocol.HandlerKeys;
import reply.ServerReply;

/** Requests to the game's server over the realtime connection: each reply goes to its request's callback. */
public class ApiClient {
    private static final ApiClient instance = new ApiClient();
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<Integer, Message> pending = new ConcurrentHashMap<>();
    private final Map<Integer, ResponseCallback> callbacks = new ConcurrentHashMap<>();

    public static ApiClient getInstance() {
        return instance;
    }

    /** Sends the request as JSON under its route; false when the connection is not ready. */
    public boolean send(String route, Object request, ResponseCallback callback) {
        return send(new Message(), route, request, callback);
    }

    /** The login request, sent while the connection logs in. */
    public boolean login(Object request, ResponseCallback callback) {
        return send(new LoginMessage(), HandlerKeys.CONN_LOGIN_HANDLER, request, callback);
    }

    private boolean send(Message message, String route, Object request, ResponseCallback callback) {
        // Ids start at 1 and increase by one per request, whether or not the send succeeds.
        message.id = lastId.incrementAndGet();
        message.type = route;
        message.content = GsonProvider.gson().toJson(request);
        // Both are registered before sending, so a reply that arrives before sendMessage returns
        // still finds them. The callback must not be null, since ConcurrentHashMap refuses null
        // values.
        pending.put(message.id, message);
        callbacks.put(message.id, callback);
        if (RealtimeClient.getInstance().sendMessage(message)) {
            return true;
        }
        pending.remove(message.id);
        callbacks.remove(message.id);
        return false;
    }

    /** The server's reply to request id. */
    public void onReply(int id, String body) {
        // Removing both entries turns a repeated or unknown id into a no-op: with no callback
        // found, nothing is called.
        Message request = pending.remove(id);
        ResponseCallback callback = callbacks.remove(id);
        if (callback != null) {
            ServerReply reply = new ServerReply();
            reply.type = request.type;
            reply.body = body;
            callback.onResponse(reply);
        }
    }
}
