/*
 * Single-method callback that receives a ServerReply when a response arrives.
 */
package callback;

import reply.ServerReply;

public interface ResponseCallback {
    void onResponse(ServerReply reply);
}
