package billing;

/** A subscription receipt sent to the game's server for verification. */
public class K2PRO2l_brawl {

    public static class Envelope {
        public Payload payload;

        public static class Payload {
            public String receipt;
        }
    }
}
