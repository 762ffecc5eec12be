// Stand-in for MailChimp's client MailChimpApiException: an error code and message from the list service.
package rsg.mailchimp.api;

public class MailChimpApiException extends Exception {
    public final int code;

    public MailChimpApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
