package com.appsflyer;

public class K3m17Hn_brawl_2 {

    public static final String bKiwnqp_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String IOYvRI5_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String E4rukKy_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String wbo2kU9_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String qXSMdpe_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String jJJf5jP_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    public static final String[] oAJSvt1_brawl = {
            ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
            ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""),
            ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "")
    };

}
