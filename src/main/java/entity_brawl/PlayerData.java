/*
 * Player declares no fields, so it holds no data of its own.
 */
package entity_brawl;

/** The player entries of a match (fenviZa.MatchData.Match.players); no file reads their fields. */
public class PlayerData {

    public static class Player {
    }
}
