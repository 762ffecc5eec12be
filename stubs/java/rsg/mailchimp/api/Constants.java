// Stand-in for MailChimp's client Constants.
package rsg.mailchimp.api;

public class Constants {

    public enum EmailType {
        text
    }
}
