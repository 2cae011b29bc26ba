package app;

import android.app.Application;
import android.content.Context;

import com.appsflyer.KvxRzOY_brawl_2;

import quaronix.SdkFacade;

/** The host app: starts the SDK layer. */
public class App extends Application {

    public static Context getContext() {
        return KvxRzOY_brawl_2.getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KvxRzOY_brawl_2.init(this);
        SdkFacade.getInstance().init(this); // hands on to app_brawl.AppInitializer
    }
}
