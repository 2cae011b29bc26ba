/*
 * Holds public string flags that the static block fills once, at class load, from
 * ddSa2th_brawl.ddSa2th_brawl_2.taltaRel. The boolean tests compare pairs of those strings with
 * TextUtils.equals, which also treats two nulls as equal. Fields that are not final can be
 * reassigned by any caller after class load, and each test reads their current values.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class AppFlags
{
    public static final String zwjbn5T_brawl;
    public static final String mPtSvAI_brawl;
    public static final String YfmaPX6_brawl;
    public static final String Fuv9t9B_brawl;
    public static final String bDemUpd_brawl;
    /**
     * These literal defaults never survive class init: the static block runs after the field
     * initializers and assigns every one of these fields.
     */
    public static String pbXGPxb_brawl = "";
    public static String lgnNSk8_brawl = "";
    public static String E0ylaal_brawl = "";
    public static String xuIauro_brawl = "";
    public static String configuredPackage = "";
    public static String lsLubIL_brawl = "all";
    public static String UoMkdN7_brawl = "";
    public static String sbxo8ls_brawl = "off";
    private static String idBVbeU_brawl;

    static {
        xuIauro_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        zwjbn5T_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        configuredPackage = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        pbXGPxb_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        mPtSvAI_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        YfmaPX6_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        Fuv9t9B_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        lgnNSk8_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        UoMkdN7_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        lsLubIL_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        E0ylaal_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        sbxo8ls_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        bDemUpd_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
        idBVbeU_brawl = ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    }

    public static boolean lDBJpPQ_brawl()
    {
        // True when xuIauro_brawl contains the first looked-up string, or pbXGPxb_brawl contains
        // either of the other two; each lookup runs again on every call.
        return (xuIauro_brawl).contains(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "")) || (pbXGPxb_brawl).contains(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "")) || (pbXGPxb_brawl).contains(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""));
    }

    public static boolean isConfiguredPackage(Context context)
    {
        // Compares configuredPackage with the running app's package name.
        return TextUtils.equals(configuredPackage, context.getPackageName());
    }

    public static boolean isPrimaryMode()
    {
        // True when UoMkdN7_brawl and lgnNSk8_brawl hold equal strings.
        return TextUtils.equals(UoMkdN7_brawl, lgnNSk8_brawl);
    }

    public static boolean isMiscSdkEnabled()
    {
        // Compares a freshly looked-up string with lsLubIL_brawl.
        return TextUtils.equals(ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), lsLubIL_brawl);
    }

    public static boolean isNetOptEnabled()
    {
        // API levels below 21 (Lollipop) always report false, whatever the strings hold; from 21
        // up, it compares sbxo8ls_brawl with E0ylaal_brawl.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? false : TextUtils.equals(sbxo8ls_brawl, E0ylaal_brawl);
    }

    public static String getAppCode() {
        // Looked up again on every call rather than kept in a field.
        return ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, "");
    }

    public static boolean isRevenueTrackingEnabled() {
        return true;
    }

}
