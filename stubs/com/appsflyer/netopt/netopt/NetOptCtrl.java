package com.appsflyer.netopt.netopt;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.netopt.netopt.listener.NetOptListener;

/**
 * Stand-in for the maker's network-optimisation module (named by the files, not held by them):
 * it optimises nothing. A config turns it on for the user, an empty config turns it off; each
 * change is logged under the tag "NetOpt" and told to the listener.
 */
public class NetOptCtrl {

    private static final NetOptCtrl INSTANCE = new NetOptCtrl();

    private NetOptListener listener;
    private boolean enabled;

    public static NetOptCtrl getInstance() {
        return INSTANCE;
    }

    public void setNetOptListener(NetOptListener listener) {
        this.listener = listener;
    }

    public void setNetOptConfig(String config, String uid) {
        boolean on = !TextUtils.isEmpty(config);
        Log.i("NetOpt", (on ? "on for " : "off for ") + uid + (on ? ": " + config : ""));
        if (on != enabled) {
            enabled = on;
            if (listener != null) {
                listener.onEnable(on);
            }
        }
    }
}
