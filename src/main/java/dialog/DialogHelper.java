/*
 * Shows a message dialog over the activity from AppContext, through a single process-wide
 * instance. The positive button goes through openTarget, which opens a target app, a URL, or this
 * app's own package. The neutral button and cancelling end the process when exitOnClose is set.
 * Cancelling without exitOnClose sets cancelled, and after that showDialog returns at once.
 */
package dialog;

import util.AppContext;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import com.appsflyer.AppState;

import privilor.AppHelper;
import renvolia.AppInfo;
import strings.StringDecoder;

public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();
    private Dialog dialog = null;
    private AppCompatDialog appCompatDialog = null;
    private boolean cancelled = false;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows nothing when AppContext is disabled, when an earlier dialog was cancelled, or when
     * there is no live activity. An empty message is replaced by a StringDecoder string. The
     * listeners capture activity, target and url, which is why those are final.
     */
    public void showDialog(String message, final boolean exitOnClose, final String target, final String url) {
        if (!AppContext.enabled || this.cancelled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = StringDecoder.decode(new byte[0], "");
        }
        final Activity activity = AppContext.getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!(activity instanceof Activity)) {
            // The AndroidX variant gets the same three handlers and is stored in appCompatDialog,
            // with no check for a dialog already on screen.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton(StringDecoder.decode(new byte[0], ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DialogHelper.this.openTarget(activity, target, url);
                }
            });
            builder.setNeutralButton(StringDecoder.decode(new byte[0], ""), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (exitOnClose) {
                        // System.exit(0) ends the whole process, not just the activity.
                        System.exit(0);
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (exitOnClose) {
                        System.exit(0);
                    } else {
                        // Nothing in this class resets cancelled, so once it is set, every later
                        // showDialog call is ignored.
                        DialogHelper.this.cancelled = true;
                    }
                }
            });
            this.appCompatDialog = builder.create();
            this.appCompatDialog.show();
            return;
        }
        Dialog shownDialog = this.dialog;
        // Both stored dialogs are checked, so a call made while either is showing does nothing
        // instead of stacking a second dialog.
        if (shownDialog == null || !shownDialog.isShowing()) {
            AppCompatDialog shownAppCompatDialog = this.appCompatDialog;
            if (shownAppCompatDialog == null || !shownAppCompatDialog.isShowing()) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setMessage(message);
                builder2.setPositiveButton(StringDecoder.decode(new byte[0], ""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DialogHelper.this.openTarget(activity, target, url);
                    }
                });
                builder2.setNeutralButton(StringDecoder.decode(new byte[0], ""), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (exitOnClose) {
                            System.exit(0);
                        }
                    }
                });
                builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (exitOnClose) {
                            System.exit(0);
                        } else {
                            DialogHelper.this.cancelled = true;
                        }
                    }
                });
                this.dialog = builder2.create();
                this.dialog.show();
            }
        }
    }

    /**
     * Picks by priority. A non-empty target package is launched with DialogConfig's launch option.
     * Otherwise a non-empty url is opened with an intent whose action comes from StringDecoder.
     * Otherwise this app's own package from AppInfo is launched. Any exception, such as no
     * activity able to handle the intent, is printed and swallowed.
     */
    private void openTarget(Activity activity, String target, String url) {
        try {
            if (!TextUtils.isEmpty(target)) {
                AppHelper.startTargetApp(activity, target, DialogConfig.getInstance().getLaunchOption());
            } else if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(StringDecoder.decode(new byte[0], ""), Uri.parse(url)));
            } else {
                AppHelper.startTargetApp(activity, AppInfo.getPackageName(AppState.getContext()), DialogConfig.getInstance().getLaunchOption());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
