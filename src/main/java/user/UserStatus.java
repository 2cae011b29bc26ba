/*
 * A single static flag, volatile so a value set on one thread is seen by readers on others; it
 * starts false.
 */
package user;

/** Whether the user is online on the game's server (connected and ready). */
public class UserStatus {
    private static volatile boolean online;

    public static void setOnline(boolean value) {
        online = value;
    }

    public static boolean isOnline() {
        return online;
    }
}
