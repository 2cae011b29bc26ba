/*
 * Info is a flat record of two int ids, type, state and value strings, and start and end times
 * held as longs.
 */
package model;

/** A timed server item as the game gets it. */
public class GoStatus {
    public static class Info {
        public int id;
        public int targetId;
        public String type;
        public long startTime;
        public long endTime;
        public String state;
        public String value;
    }
}
