package manager;

import model.PlayerList;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.velriTro_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ConversionDataHandler implements event.EventListener {
    public final String TAG = util.StringDecoder.decode(new byte[]{}, "");

    private static ConversionDataHandler instance;

    private ConversionDataHandler() {

    }

    public static ConversionDataHandler getInstance() {
        if (instance == null) {
            instance = new ConversionDataHandler();
        }
        return instance;
    }

    public void onSuccess(String string) {
        requestDefault();
    }

    public void init() {
        event.EventBus.getInstance().register(this, event.EventType.STATE_CHANGED);
    }

    public void onFailure(String string) {

    }

    // logged in: the timed items are asked for
    @Override
    public void onEvent(event.EventType event, Object data) {
        if (data == connection.ConnectionManager.State.CONNECTED) {
            requestDefault();
        }
    }

    public void requestWithParams(final int type, Map<String, String> params) {
        request.ParamRequest requestObject = new request.ParamRequest();
        requestObject.targetId = type;
        requestObject.params = params;
        requestObject.action = util.StringDecoder.decode(new byte[]{}, "");
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                requestObject,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply responseObject) {
                        if (!TextUtils.isEmpty(responseObject.body)) {
                            reportResult(type, responseObject.body, util.StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
    }

    public void requestWithParam(final int type, String param) {
        Map<String, String> params = new HashMap<String, String>();
        String k = util.StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(param)) {
            param = util.StringDecoder.decode(new byte[]{}, "");
        }
        params.put(k, param);
        request.ParamRequest requestObject = new request.ParamRequest();
        requestObject.targetId = type;
        requestObject.params = params;
        requestObject.action = util.StringDecoder.decode(new byte[]{}, "");
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                requestObject,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply responseObject) {
                        if (!TextUtils.isEmpty(responseObject.body)) {
                            reportResult(type, responseObject.body, util.StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
    }

    public void requestDefault() {
        request.QueryRequest requestObject = new request.QueryRequest();
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                requestObject,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply responseObject) {
                        if (!TextUtils.isEmpty(responseObject.body)) {
                            handleDataResponse(responseObject.body);
                        }
                    }
                });
    }

    public void requestPlayers(List<Integer> playerIds) {
        request.QueryRequest requestObject = new request.QueryRequest();
        List<String> playerIdStr = new LinkedList<String>();
        playerIdStr.add(util.StringDecoder.decode(new byte[]{}, ""));
        for (Integer playerId : playerIds) {
            playerIdStr.add(playerId + "");
        }
        requestObject.fields = playerIdStr;
        http.ApiClient.getInstance().send(
                util.StringDecoder.decode(new byte[]{}, ""),
                requestObject,
                new callback.ResponseCallback() {
                    @Override
                    public void onResponse(reply.ServerReply responseObject) {
                        if (!TextUtils.isEmpty(responseObject.body)) {
                            handlePlayersResponse(responseObject.body);
                        }
                    }
                });
    }

    private void reportResult(int goId, String response, String eventName) {
        entity.ResultResponse jsonObj = velriTro_2.Z0kc53r_brawl().fromJson(
                response, entity.ResultResponse.class);
        model.RequestResult.Info builder = new model.RequestResult.Info();
        builder.status = (int) jsonObj.code;
        builder.type = eventName;
        builder.targetId = goId;
        if (builder.status != 0) {
            builder.errorMessage = jsonObj.message;
        }
        privefen.BridgeDispatcher.getInstance().onLinkResolved(velriTro_2.Z0kc53r_brawl().toJson(builder));
    }

    private void handleDataResponse(String response) {
        entity.GoListResponse jsonObj = velriTro_2.Z0kc53r_brawl().fromJson(
                response, entity.GoListResponse.class);
        if (jsonObj.code != 0) {
            Log.e(TAG, jsonObj.message);
            return;
        }
        if (jsonObj.data == null) {
            return;
        }
        List<entity.GoListResponse.GoInfo> startedGOs =
                (List<entity.GoListResponse.GoInfo>) jsonObj.data;
        if (startedGOs.size() > 0) {
            List<model.GoStatus.Info> oneInfoList =
                    new LinkedList<model.GoStatus.Info>();
            for (int i = 0; i < startedGOs.size(); i++) {
                entity.GoListResponse.GoInfo oneGOInfo = startedGOs.get(i);
                model.GoStatus.Info goInfoBuilder =
                        new model.GoStatus.Info();
                copyPlayerFields(oneGOInfo, goInfoBuilder);
                oneInfoList.add(goInfoBuilder);
            }
            privefen.BridgeDispatcher.getInstance().setAdUnit(
                    velriTro_2.Z0kc53r_brawl().toJson(oneInfoList));
        }
    }

    public void handleSingleResponse(final String response) {
        try {
            entity.GoListResponse.GoInfo oneInfoObj = velriTro_2.Z0kc53r_brawl().fromJson(
                    response,
                    entity.GoListResponse.GoInfo.class
            );
            model.GoStatus.Info info = new model.GoStatus.Info();
            copyPlayerFields(oneInfoObj, info);
            privefen.BridgeDispatcher.getInstance().setKey(velriTro_2.Z0kc53r_brawl().toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handlePlayersResponse(String response) {
        entity.PlayersResponse jsonObj = velriTro_2.Z0kc53r_brawl().fromJson(
                response, entity.PlayersResponse.class);
        if (jsonObj.code != 0) {
            Log.e(TAG, jsonObj.message);
            return;
        }
        if (jsonObj.data == null) {
            return;
        }
        List<entity.PlayersResponse.Entry> players = ((entity.PlayersResponse.Data) jsonObj.data).entries;
        if (players != null && players.size() > 0) {
            List<PlayerList.Item> result = new ArrayList<PlayerList.Item>();
            for (int i = 0; i < players.size(); i++) {
                PlayerList.Item item = new PlayerList.Item();
                item.id = players.get(i).id;
                item.players = players.get(i).players;
                item.info = players.get(i).info;
                result.add(item);
            }
            privefen.BridgeDispatcher.getInstance().shouldSendEvent(velriTro_2.Z0kc53r_brawl().toJson(result));
        }
    }

    private void copyPlayerFields(entity.GoListResponse.GoInfo oneGOInfo, model.GoStatus.Info info) {
        info.id = oneGOInfo.id;
        if (oneGOInfo.target != null) {
            info.targetId = oneGOInfo.target.id;
            if (oneGOInfo.target.type == 1) {
                info.type = util.StringDecoder.decode(new byte[]{}, "");
            } else if (oneGOInfo.target.type == 2) {
                info.type = util.StringDecoder.decode(new byte[]{}, "");
            }
        }
        info.startTime = oneGOInfo.startTime;
        info.endTime = oneGOInfo.endTime;
        // Map the numeric status to its state string
        if (oneGOInfo.status == 3) {
            info.state = util.StringDecoder.decode(new byte[]{}, "");
        } else if (oneGOInfo.status == 4) {
            info.state = util.StringDecoder.decode(new byte[]{}, "");
        } else {
            info.state = util.StringDecoder.decode(new byte[]{}, "");
        }
        if (oneGOInfo.extra != null && !TextUtils.isEmpty(oneGOInfo.extra.value)) {
            info.value = oneGOInfo.extra.value;
        }
    }
}
