/*
 * Holds six string constants and a three-entry default host list. Each value is computed once,
 * when the class loads, through ddSa2th_brawl.ddSa2th_brawl_2.taltaRel.
 */
package com.appsflyer;

public class ServerConstants {

    public static final String bKiwnqp_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String IOYvRI5_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String E4rukKy_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String wbo2kU9_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String qXSMdpe_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String jJJf5jP_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    /**
     * final fixes only the array reference; callers can still reassign the three entries.
     */
    public static final String[] DEFAULT_HOSTS = {
            ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
            ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
            ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "")
    };

}
