/*
 * Mutable holder of two public string fields, each null until assigned.
 */
package model;

public class StringPair {
    public String first;
    public String second;
}
