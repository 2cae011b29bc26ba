/*
 * One eagerly created instance with a public enabled flag that starts false and is set directly by
 * callers.
 */
package report_brawl;

/** Set once the login's config has been taken in (mediation.NetOptConfigLoader). */
public class ReportConfig {

    private static final ReportConfig INSTANCE = new ReportConfig();

    public boolean enabled = false;

    public static ReportConfig getInstance() {
        return INSTANCE;
    }
}
