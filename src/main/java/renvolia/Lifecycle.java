package renvolia;

import event_brawl.EventCallback;

public interface Lifecycle {

    void onStart();

    void onEvent(String screenName, EventCallback eventInfo, boolean isAuto);

    void onStop();

    void onDestroy();

    void onPause();

    void onResume();

    void onVisibilityChanged(boolean visible);
}
