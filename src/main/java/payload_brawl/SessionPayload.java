package payload_brawl;

/** A session event (renvolia.EventLogger.logSession): it carries no value of its own. */
public class SessionPayload extends Payload {
}
