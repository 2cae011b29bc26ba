package auth;

import message.Message;

/** Sent while the connection logs in, before it is ready for other messages. */
public class LoginMessage extends Message {
}
