// Stand-in for MailChimp's client MergeFieldListUtil: the merge fields sent with a subscription.
package rsg.mailchimp.api.lists;

import java.util.LinkedHashMap;
import java.util.Map;

public class MergeFieldListUtil {
    final Map<String, String> fields = new LinkedHashMap<String, String>();

    public void addField(String name, String value) {
        fields.put(name, value);
    }
}
