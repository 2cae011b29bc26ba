package com.appsflyer.newgame.pomelo.exception;

/** Stand-in for the maker's Pomelo client module (not served): the error its message codec throws. */
public class PomeloException extends Exception {
    public PomeloException(String message) {
        super(message);
    }
}
