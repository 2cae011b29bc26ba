/*
 * Feeds the net-opt section of the login config to the net-opt switch, and turns reporting on
 * whether or not a section is present.
 */
package mediation;

import com.appsflyer.GsonProvider;

import galnolix.ConfigHolder;
import galnolix.NetOptHandler;
import report_brawl.ReportConfig;
import response.MembersResponse;

import java.util.Map;

import org.json.JSONObject;

/** Hands the login config's net-opt section (manager.ConfigManager) to the net-opt switch. */
public class NetOptConfigLoader {

    private static final NetOptConfigLoader INSTANCE = new NetOptConfigLoader();

    public static NetOptConfigLoader getInstance() {
        return INSTANCE;
    }

    public void loadConfig(String json) {
        // Set before parsing, so reporting stays on even when the JSON is malformed.
        ReportConfig.getInstance().enabled = true;
        try {
            // The JSON is parsed twice: as a plain map kept in ConfigHolder, and as a page object
            // plus a JSONObject for the handler. If the later parse fails, the map is already
            // stored.
            ConfigHolder.getInstance().setNetOptConfig(GsonProvider.gson().fromJson(json, Map.class));
            NetOptHandler.getInstance().updateCurrent(
                    GsonProvider.gson().fromJson(json, MembersResponse.Page.class), new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // without a net-opt section the switch takes its stored state
    public void loadDefaultConfig(String json) {
        // The json argument is never read.
        ReportConfig.getInstance().enabled = true;
        NetOptHandler.getInstance().refresh();
    }
}
