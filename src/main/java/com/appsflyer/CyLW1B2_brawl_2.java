/*
 * Exposes one string constant, computed once when the class initializes.
 */
package com.appsflyer;

public class CyLW1B2_brawl_2 {

    public static final String CyLW1B2_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");

}
