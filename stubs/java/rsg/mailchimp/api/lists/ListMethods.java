// Replacement for MailChimp's client ListMethods: keeps each list's members in memory.
package rsg.mailchimp.api.lists;

import rsg.mailchimp.api.Constants;
import rsg.mailchimp.api.MailChimpApiException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ListMethods {
    public static final int ALREADY_SUBSCRIBED = 214;
    /** list id -> (address -> merge fields) */
    public static final Map<String, Map<String, Map<String, String>>> MEMBERS =
            new HashMap<String, Map<String, Map<String, String>>>();

    public ListMethods(String apiKey) {
    }

    /**
     * Ignores the API key and all flags, so a repeated address fails with 214 even when
     * updateExisting is true, where MailChimp updates the member.
     */
    public boolean listSubscribe(String listId, String emailAddress, MergeFieldListUtil mergeFields,
            Constants.EmailType emailType, Boolean doubleOptin, Boolean updateExisting,
            Boolean replaceInterests, Boolean sendWelcome) throws MailChimpApiException {
        synchronized (MEMBERS) {
            Map<String, Map<String, String>> members = MEMBERS.get(listId);
            if (members == null) {
                members = new LinkedHashMap<String, Map<String, String>>();
                MEMBERS.put(listId, members);
            }
            if (members.containsKey(emailAddress)) {
                throw new MailChimpApiException(ALREADY_SUBSCRIBED,
                        emailAddress + " is already subscribed to list " + listId);
            }
            members.put(emailAddress, mergeFields.fields);
            return true;
        }
    }
}
