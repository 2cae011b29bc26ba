/*
 * Fetches data from the server through the shared ApiClient, turns each JSON reply into model
 * objects and hands the result to BridgeDispatcher as a JSON string. A default query runs when
 * onSuccess is called. It also runs after init has registered the handler for STATE_CHANGED
 * events, whenever the state it is told of is CONNECTED. Parameter requests report a status record
 * through onLinkResolved, and player queries send a list of items through shouldSendEvent. List
 * entries and single entries both go through copyGoInfo before reaching setAdUnit or setKey.
 */
package manager;

import model.PlayerList;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.GsonProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConversionDataHandler implements event.EventListener {
    public final String TAG = util.StringDecoder.decode(new byte[]{}, "");

    /**
     * Lazily created single instance: getInstance builds it on the first call and returns that
     * same object afterwards, and the private constructor stops other classes from making more.
     */
    private static ConversionDataHandler instance;

    private ConversionDataHandler() {

    }

    public static ConversionDataHandler getInstance() {
        if (instance == null) {
            instance = new ConversionDataHandler();
        }
        return instance;
    }

    /**
     * Any success triggers the default query; the body passed in is not read.
     */
    public void onSuccess(String body) {
        requestDefault();
    }

    /**
     * Without this registration onEvent is never called, so connection changes would not trigger
     * requestDefault.
     */
    public void init() {
        event.EventBus.getInstance().register(this, event.EventType.STATE_CHANGED);
    }

    public void onFailure(String error) {

    }

    // logged in: the timed items are asked for
    @Override
    public void onEvent(event.EventType event, Object data) {
        // Compared by identity with the enum constant, so only a CONNECTED state starts the query;
        // any other data is ignored.
        if (data == connection.ConnectionManager.State.CONNECTED) {
            requestDefault();
        }
    }

    /**
     * Sends the caller's map as the request params, with type as targetId. A non-empty reply body
     * is turned into a status record by reportResult, which carries type along with the result. A
     * reply with an empty body produces no report.
     */
    public void requestWithParams(final int type, Map<String, String> params) {
        request.ParamRequest paramRequest = new request.ParamRequest();
        paramRequest.targetId = type;
        paramRequest.params = params;
        paramRequest.action = util.StringDecoder.decode(new byte[]{}, "");
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                paramRequest,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply response) {
                        if (!TextUtils.isEmpty(response.body)) {
                            reportResult(type, response.body, util.StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
    }

    /**
     * Builds a one-entry map from param and then follows the same send-and-report path as
     * requestWithParams.
     */
    public void requestWithParam(final int type, String param) {
        Map<String, String> params = new HashMap<String, String>();
        String key = util.StringDecoder.decode(new byte[]{}, "");
        // A null or empty param is replaced by a fixed decoded value, so the single map entry
        // always has something in it.
        if (TextUtils.isEmpty(param)) {
            param = util.StringDecoder.decode(new byte[]{}, "");
        }
        params.put(key, param);
        request.ParamRequest paramRequest = new request.ParamRequest();
        paramRequest.targetId = type;
        paramRequest.params = params;
        paramRequest.action = util.StringDecoder.decode(new byte[]{}, "");
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                paramRequest,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply response) {
                        if (!TextUtils.isEmpty(response.body)) {
                            reportResult(type, response.body, util.StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
    }

    /**
     * Sends a QueryRequest with nothing set on it; a non-empty reply goes to handleDataResponse.
     */
    public void requestDefault() {
        request.QueryRequest queryRequest = new request.QueryRequest();
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                queryRequest,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply response) {
                        if (!TextUtils.isEmpty(response.body)) {
                            handleDataResponse(response.body);
                        }
                    }
                });
    }

    public void requestPlayers(List<Integer> playerIds) {
        request.QueryRequest queryRequest = new request.QueryRequest();
        List<String> fields = new LinkedList<String>();
        fields.add(util.StringDecoder.decode(new byte[]{}, ""));
        // Each id becomes one string field after the leading fixed field. For example, ids [7, 12]
        // give three fields: the fixed one, "7" and "12". An empty list sends only the fixed
        // field.
        for (Integer playerId : playerIds) {
            fields.add(playerId + "");
        }
        queryRequest.fields = fields;
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                queryRequest,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply response) {
                        if (!TextUtils.isEmpty(response.body)) {
                            handlePlayersResponse(response.body);
                        }
                    }
                });
    }

    /**
     * The numeric code is narrowed to int and stored as status. The message is copied only when
     * status is non-zero, so a successful result has no errorMessage. The record goes to
     * onLinkResolved as JSON.
     */
    private void reportResult(int targetId, String response, String eventName) {
        entity.ResultResponse resultResponse = GsonProvider.gson().fromJson(
                response, entity.ResultResponse.class);
        model.RequestResult.Info result = new model.RequestResult.Info();
        result.status = (int) resultResponse.code;
        result.type = eventName;
        result.targetId = targetId;
        if (result.status != 0) {
            result.errorMessage = resultResponse.message;
        }
        privefen.BridgeDispatcher.getInstance().onLinkResolved(GsonProvider.gson().toJson(result));
    }

    private void handleDataResponse(String response) {
        entity.GoListResponse goList = GsonProvider.gson().fromJson(
                response, entity.GoListResponse.class);
        // A non-zero code logs the message and stops. A missing data list also stops, and an empty
        // list sends nothing, so setAdUnit only ever receives a non-empty array.
        if (goList.code != 0) {
            Log.e(TAG, goList.message);
            return;
        }
        if (goList.data == null) {
            return;
        }
        List<entity.GoListResponse.GoInfo> goInfos =
                goList.data;
        if (goInfos.size() > 0) {
            List<model.GoStatus.Info> infos =
                    new LinkedList<model.GoStatus.Info>();
            for (int i = 0; i < goInfos.size(); i++) {
                entity.GoListResponse.GoInfo goInfo = goInfos.get(i);
                model.GoStatus.Info info =
                        new model.GoStatus.Info();
                copyGoInfo(goInfo, info);
                infos.add(info);
            }
            privefen.BridgeDispatcher.getInstance().setAdUnit(
                    GsonProvider.gson().toJson(infos));
        }
    }

    /**
     * Unlike the list path, parse and mapping failures are caught and printed here, so a malformed
     * entry sends nothing to setKey instead of throwing to the caller.
     */
    public void handleSingleResponse(final String response) {
        try {
            entity.GoListResponse.GoInfo goInfo = GsonProvider.gson().fromJson(
                    response,
                    entity.GoListResponse.GoInfo.class
            );
            model.GoStatus.Info info = new model.GoStatus.Info();
            copyGoInfo(goInfo, info);
            privefen.BridgeDispatcher.getInstance().setKey(GsonProvider.gson().toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handlePlayersResponse(String response) {
        entity.PlayersResponse playersResponse = GsonProvider.gson().fromJson(
                response, entity.PlayersResponse.class);
        if (playersResponse.code != 0) {
            Log.e(TAG, playersResponse.message);
            return;
        }
        if (playersResponse.data == null) {
            return;
        }
        // Each entry's id, players and info are copied into a PlayerList.Item. A null or empty
        // entries list sends nothing to shouldSendEvent.
        List<entity.PlayersResponse.Entry> players = playersResponse.data.entries;
        if (players != null && players.size() > 0) {
            List<PlayerList.Item> result = new ArrayList<PlayerList.Item>();
            for (int i = 0; i < players.size(); i++) {
                PlayerList.Item item = new PlayerList.Item();
                item.id = players.get(i).id;
                item.players = players.get(i).players;
                item.info = players.get(i).info;
                result.add(item);
            }
            privefen.BridgeDispatcher.getInstance().shouldSendEvent(GsonProvider.gson().toJson(result));
        }
    }

    /**
     * Copies id, startTime and endTime directly. Target type 1 or 2 picks one of two labels, and
     * any other type leaves type unset. A null target leaves both targetId and type unset.
     * extra.value is copied only when extra exists and its value is non-empty.
     */
    private void copyGoInfo(entity.GoListResponse.GoInfo goInfo, model.GoStatus.Info info) {
        info.id = goInfo.id;
        if (goInfo.target != null) {
            info.targetId = goInfo.target.id;
            if (goInfo.target.type == 1) {
                info.type = util.StringDecoder.decode(new byte[]{}, "");
            } else if (goInfo.target.type == 2) {
                info.type = util.StringDecoder.decode(new byte[]{}, "");
            }
        }
        info.startTime = goInfo.startTime;
        info.endTime = goInfo.endTime;
        // Map the numeric status to its state string
        if (goInfo.status == 3) {
            info.state = util.StringDecoder.decode(new byte[]{}, "");
        } else if (goInfo.status == 4) {
            info.state = util.StringDecoder.decode(new byte[]{}, "");
        } else {
            // Every status other than 3 or 4 lands on this default, so state is always assigned.
            info.state = util.StringDecoder.decode(new byte[]{}, "");
        }
        if (goInfo.extra != null && !TextUtils.isEmpty(goInfo.extra.value)) {
            info.value = goInfo.extra.value;
        }
    }
}
