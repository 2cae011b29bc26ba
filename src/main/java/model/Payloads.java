package model;

/** What a bridge message carries (bridge.EventBridge). */
public class Payloads {

    /** A JSON payload: read whole by dispatch.PayloadDispatcher. */
    public static class JsonPayload {
    }
}
