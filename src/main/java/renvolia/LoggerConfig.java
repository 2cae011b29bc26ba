/*
 * A single package-private static flag, false until set, shared by the classes of this package.
 */
package renvolia;

/** The logger's shared setting: the flag that EventLogger.setFlag sets. */
class LoggerConfig {
    static boolean flagEnabled;
}
