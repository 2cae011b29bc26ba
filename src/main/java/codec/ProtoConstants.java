/*
 * Holds the package's shared charset constant, UTF-8.
 */
package codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ProtoConstants {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
