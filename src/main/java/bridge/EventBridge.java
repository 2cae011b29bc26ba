/*
 * Receives BRIDGE_MESSAGE events from the EventBus and routes each by its name. One name sends the
 * data through Gson into a JsonPayload, which goes to PayloadDispatcher together with a JSONObject
 * parsed from the same text. Another name passes the raw text to SimpleMessageHandler, and any
 * other name is ignored. Registration happens in init, not the constructor, so init must be called
 * on the shared instance for any message to arrive.
 */
package bridge;

import com.appsflyer.GsonProvider;

import decoder.StringDecoder;
import dispatch.PayloadDispatcher;
import event.EventBus;
import event.EventListener;
import event.EventType;
import message.BridgeMessage;
import model.Payloads;

import org.json.JSONObject;

public class EventBridge implements EventListener {

    private static EventBridge instance;

    /**
     * Creates the shared instance on first call; later calls return the same object.
     */
    public static EventBridge getInstance() {
        if (instance == null) {
            instance = new EventBridge();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.BRIDGE_MESSAGE);
    }

    @Override
    public void onEvent(EventType type, Object message) {
        try {
            switch (type) {
                case BRIDGE_MESSAGE: {
                    // The cast assumes BRIDGE_MESSAGE events carry a BridgeMessage. A wrong type
                    // or a null name throws, and the catch below prints it and drops the message.
                    BridgeMessage bridgeMessage = (BridgeMessage) message;
                    String name = bridgeMessage.name;
                    // Route the message by its name
                    if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        dispatchJson(bridgeMessage.data);
                    } else if (name.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        handleSimple(bridgeMessage.data);
                    }
                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void dispatchJson(String message) {
        try {
            Payloads.JsonPayload payload = GsonProvider.gson().fromJson(message, Payloads.JsonPayload.class);
            // The same text is parsed twice, once into the typed payload and once as a JSONObject,
            // and the dispatcher gets both. Malformed JSON throws here and the message is dropped
            // after its stack trace prints.
            PayloadDispatcher.getInstance().dispatch(payload, new JSONObject(message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSimple(String message) {
        SimpleMessageHandler.getInstance().handle(message);
    }
}
