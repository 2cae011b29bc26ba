/*
 * Response shape holding a list of entries. players and info are typed Object, so any JSON shape
 * is kept there untyped.
 */
package entity;

import java.util.List;

import model.ApiResponse;

public class PlayersResponse extends ApiResponse<PlayersResponse.Data> {
    public static class Data {
        public List<Entry> entries;
    }

    public static class Entry {
        public int id;
        public Object players;
        public Object info;
    }
}
