/*
 * Checked exception that callUser throws when init has not run.
 */
package call;

public class SdkNotInitException extends Exception{
    public SdkNotInitException(String message) {
        super(message);
    }
}
