/*
 * Info is a flat record: status, type, target id and an error message.
 */
package model;

public class RequestResult {
    public static class Info {
        public int status;
        public String type;
        public int targetId;
        public String errorMessage;
    }
}
