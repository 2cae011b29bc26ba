/*
 * One shared settings object. Any caller may set launchOption directly and read it through
 * getLaunchOption.
 */
package dialog;

/** The notice dialog's settings: the extra that its button hands on with the target to open. */
public class DialogConfig {

    private static final DialogConfig INSTANCE = new DialogConfig();

    /**
     * Null until some caller assigns it.
     */
    public String launchOption;

    public static DialogConfig getInstance() {
        return INSTANCE;
    }

    public String getLaunchOption() {
        return launchOption;
    }
}
