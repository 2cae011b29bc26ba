/*
 * Item pairs an int id with players and info held as untyped Objects.
 */
package model;

public class PlayerList {
    public static class Item {
        public int id;
        public Object players;
        public Object info;
    }
}
