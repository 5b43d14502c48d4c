package v4;

/**
 * Stand-in for AdError (unserved Mobile Ads SDK).
 */
public class w_2 {
    public final String message;

    public w_2(String message) {
        this.message = message;
    }

    /**
     * Gives the message alone; the SDK's AdError gives JSON with code, message, domain and cause.
     */
    @Override
    public String toString() {
        return message;
    }
}
