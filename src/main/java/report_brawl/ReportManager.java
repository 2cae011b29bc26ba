/*
 * One eagerly created instance keeps two private fields that only the setters write; each setter
 * replaces the prior value, so the last call wins.
 */
package report_brawl;

/** The net-opt state and the install referrer, as the net-opt switch (galnolix.NetOptHandler) last set them. */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private boolean netOptFinished;
    private String referrer;

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void setNetOptFinished(boolean finished) {
        this.netOptFinished = finished;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
