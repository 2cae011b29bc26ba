/*
 * Holds public string constants used as keys for connection, goods, exchange, purchase and
 * subscription handlers, plus notify and response prefixes and notify-update keys. Each value is
 * decoded once through StringDecoder.decode when the class is initialized, so every caller reads
 * the same shared final strings.
 */
package protocol;

import util.StringDecoder;

public class HandlerKeys {

    /**
     * Each constant's value comes from the StringDecoder.decode call with its byte array and key,
     * run during static initialization.
     */
    public static final String CONN_TEST_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String CONN_LOGIN_HANDLER = StringDecoder.decode(new byte[]{}, "");

    public static final String USER_GOODS_LIST_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_EXCHANGE_ORDER_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_EXCHANGE_LIST_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_IAP_ORDER_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_IAP_CALLBACK_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_IAP_NOTIFY_ACK_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_SUBSCRIBE_ORDER_HANDLER = StringDecoder.decode(new byte[]{}, "");
    public static final String USER_SUBSCRIBE_CALLBACK_HANDLER = StringDecoder.decode(new byte[]{}, "");

    /**
     * Kept as a separate group of two prefix values, decoded the same way as the handler keys.
     */
    public static final String NOTIFY_PREFIX = StringDecoder.decode(new byte[]{}, "");
    public static final String RESPONSE_PREFIX = StringDecoder.decode(new byte[]{}, "");

    /**
     * Four notify-update keys, one each for user info, exchange, in-app purchase and subscription.
     */
    public static final String NOTIFY_UPDATE_USER_INFO = StringDecoder.decode(new byte[]{}, "");
    public static final String NOTIFY_UPDATE_USER_EXCHANGE = StringDecoder.decode(new byte[]{}, "");
    public static final String NOTIFY_UPDATE_USER_IAP = StringDecoder.decode(new byte[]{}, "");
    public static final String NOTIFY_UPDATE_USER_SUBSCRIBE = StringDecoder.decode(new byte[]{}, "");

}
