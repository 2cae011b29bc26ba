/*
 * Maps a field's type name to a constant, ignoring case.
 */
package codec;

import java.util.Locale;

/** The type of a field of a message schema; any name that is not a scalar type names a nested message. */
public enum ValueType {
    UINT32, SINT32, INT32, FLOAT, DOUBLE, STRING, MESSAGE;

    public static ValueType fromName(String name) {
        try {
            // Example: "uint32" becomes UINT32, while "Player" matches no constant and falls back
            // to MESSAGE. Locale.ROOT keeps the upper-casing the same whatever the device locale.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return MESSAGE;
        }
    }
}
