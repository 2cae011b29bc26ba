/*
 * Section and Spec declare no members of their own and serve only as types.
 */
package entity_brawl;

/** Game-data parts that the fenviZa models carry; no file reads their fields. */
public class GameData {

    public static class Section {
    }

    public static class Spec {
    }
}
