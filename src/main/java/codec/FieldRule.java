/*
 * Lists required, optional and repeated as the three occurrence rules for schema fields.
 */
package codec;

/** How often a field of a message schema stands in the message. */
public enum FieldRule {
    REQUIRED, OPTIONAL, REPEATED
}
