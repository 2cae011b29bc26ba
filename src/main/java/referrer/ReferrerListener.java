/*
 * Callback receiving the referrer URL once ReferrerHelper saves it.
 */
package referrer;

public interface ReferrerListener {
    void onReferrerReceived(String referrer);
}
