// Stand-in for the push service's tag call: it only keeps the tags it is given.
package com.pushwoosh;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public class PushTags {

    public static final Map<String, Object> TAGS = new HashMap<String, Object>();

    public static void sendTag(Context context, String key, Object value) {
        TAGS.put(key, value);
    }
}
