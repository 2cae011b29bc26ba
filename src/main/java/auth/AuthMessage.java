package auth;

import message.Message;

/** Sent while the connection authenticates, before it is ready for other messages. */
public class AuthMessage extends Message {
}
