package com.appsflyer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class KvxRzOY_brawl_2 {
    public static boolean xlUezXp_brawl = false;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static Handler getHandler() {
        return HANDLER;
    }

    private static Application OGMKBCd_brawl;
    private static boolean fenEIPA_brawl = false;
    private static Boolean yDZ5ITP_brawl = null;
    private static long lifompj_brawl = System.currentTimeMillis();

    public static void init(Application application) {
        KvxRzOY_brawl_2.OGMKBCd_brawl = application;
        fenEIPA_brawl = KvxRzOY_brawl();
        K3m17Hn_brawl();
        lifompj_brawl = System.currentTimeMillis();
    }

    public static Application getContext() {
        return OGMKBCd_brawl;
    }

    public static boolean getIsNewDay() {
        return fenEIPA_brawl;
    }

    public static boolean K3m17Hn_brawl() {
        if (yDZ5ITP_brawl == null) {
            yDZ5ITP_brawl = util.SharedPrefsUtil.getByKey(
                    getContext(), ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), true
            );
            if (yDZ5ITP_brawl) {
                util.SharedPrefsUtil.putAndCommitKey(getContext(),
                        ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), false
                );
            }
        }
        return yDZ5ITP_brawl;
    }

    private static boolean KvxRzOY_brawl() {
        long last = util.SharedPrefsUtil.getByKey(
                getContext(), ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), 0L
        );
        long now = System.currentTimeMillis();

        // Whole days since the epoch (UTC)
        int daysNow = (int) (now / (24L * 60 * 60 * 1000));
        int daysLast = (int) (last / (24L * 60 * 60 * 1000));

        if (daysNow != daysLast) {
            util.SharedPrefsUtil.putAndCommitKey(getContext(),
                    ddSa2th_brawl.ddSa2th_brawl_2.taltaRel(new byte[]{}, ""), now
            );
            return true;
        }
        return false;
    }

    public static long Z6qOujW_brawl() {
        return lifompj_brawl;
    }

    public static long velriTro() {
        return System.currentTimeMillis() - Z6qOujW_brawl();
    }

}
