/*
 * Pulls content from the configured delivery space by sync, turns each entry whose content type is
 * "RaceDayDetails-Group" into a title plus a list of title/text blocs, and writes the result as
 * JSON to the app-private file RaceDayDetails.json. requestDeltaUpdates runs a full initial sync
 * while no token is held and a token sync afterwards. Both async callbacks end in
 * processSyncedSpace, which stores the new token so the next request asks only for changes. The
 * token lives only in this instance, so a new ContentManager starts again with an initial sync.
 */
package com.telvedex.myasics.utils;

import android.content.Context;
import android.util.Log;

import com.telvedex.nycmarathon.activity.MainControlling;
import com.contentful.java.cda.CDACallback;
import com.contentful.java.cda.CDAClient;
import com.contentful.java.cda.model.CDAEntry;
import com.contentful.java.cda.model.CDAResource;
import com.contentful.java.cda.model.CDASyncedSpace;
import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContentManager {

    private static final String LOG_TAG = ContentManager.class.getSimpleName();

    /**
     * Built once in the constructor and reused for every sync request.
     */
    private CDAClient mCDAClient = null;

    /**
     * Null until the first sync succeeds; requestDeltaUpdates uses that to choose between an
     * initial and a token sync.
     */
    private String mSyncToken = null;

    private CDASyncedSpace mSyncedSpace;
    private MainControlling mMainControlling;

    /**
     * Space id and access token come from the app config JSON via optString, which yields an empty
     * string for a missing key rather than null.
     */
    public ContentManager(MainControlling mainControlling) {
        mMainControlling = mainControlling;
        mCDAClient = new CDAClient.Builder()
                .setSpaceKey(mainControlling.jsAppConfigData.optString(MainControlling.Tag.contentful_space_id.toString()))
                .setAccessToken(mainControlling.jsAppConfigData.optString(MainControlling.Tag.contentful_access_token.toString()))
                .build();
    }

    public void requestDeltaUpdates() {
        if (syncToken() == null)
            requestInitialSync();
        else {
            mCDAClient.synchronization().async().performWithToken(mSyncToken,
                    new CDACallback<CDASyncedSpace>() {
                        @Override
                        protected void onSuccess(CDASyncedSpace space) {
                            processSyncedSpace(space);
                        }
                    });
        }
    }

    public String syncToken() {
        return mSyncToken;
    }

    /**
     * Walks the sys map recursively. An entry's sys holds a "contentType" link whose own "sys" has
     * linkType "ContentType" and an id. For example, {contentType: {sys: {linkType: "ContentType",
     * id: "RaceDayDetails-Group"}}} recurses once and returns that id. Any other shape returns "",
     * which never matches the group type.
     */
    private String getContentType(Map sys) {
        if (sys.containsKey("contentType")) {
            Map contentTypeMap = (Map) sys.get("contentType");
            if (contentTypeMap != null && contentTypeMap.containsKey("sys"))
                return getContentType((Map) contentTypeMap.get("sys"));
        } else if (sys.containsKey("linkType") && sys.get("linkType").equals("ContentType"))
            return (String) sys.get("id");
        return "";
    }


    private void processSyncedSpace(CDASyncedSpace space) {
        HashMap<String, ArrayList> raceDayDetails = new HashMap<String, ArrayList>();
        ArrayList<Map> contentArrayList = new ArrayList<Map>();
        // The token is stored before the items are handled, so the next requestDeltaUpdates
        // continues from this response.
        mSyncToken = space.getSyncToken();
        mSyncedSpace = space;
        Log.i(LOG_TAG, space.getSyncToken());
        for (CDAResource resource : mSyncedSpace.getItems())
            if (resource instanceof CDAEntry) {
                CDAEntry entry = (CDAEntry) resource;
                if (getContentType(entry.getSys()).equalsIgnoreCase("RaceDayDetails-Group")) {
                    HashMap contentMap = new HashMap();
                    ArrayList contentBlocs = new ArrayList();
                    // groups "<item>Subhead" / "<item>Body" fields into one bloc per item
                    HashMap<String, HashMap> contentMapTmp = new HashMap<String, HashMap>();

                    // "headline" becomes the group title. Fields ending in "Subhead" or "Body" are
                    // paired by their common prefix. For example, "parkingSubhead" and
                    // "parkingBody" both land under "parking" as {title, text}. Any other field is
                    // ignored.
                    for (String strKey : entry.getRawFields().keySet()) {
                        if (strKey.equalsIgnoreCase("headline"))
                            contentMap.put("title", entry.getRawFields().get(strKey));
                        else {
                            String newKey = null;
                            if (strKey.endsWith("Subhead"))
                                newKey = "title";
                            else if (strKey.endsWith("Body"))
                                newKey = "text";
                            if (newKey != null) {
                                // Strips both suffixes so that a Subhead field and a Body field
                                // with the same prefix share one bloc map.
                                String itemKey = strKey.replace("Body", "").replace("Subhead", "");
                                HashMap itemMap = contentMapTmp.get(itemKey);
                                if (itemMap == null) itemMap = new HashMap();
                                itemMap.put(newKey, entry.getRawFields().get(strKey));
                                contentMapTmp.put(itemKey, itemMap);
                            }
                        }
                    }
                    // The blocs come from a HashMap's values, so their order does not follow the
                    // order of the fields.
                    contentMap.put("blocs", contentMapTmp.values());
                    contentArrayList.add(contentMap);
                    Log.i(LOG_TAG, contentArrayList.toString());
                }
            }
        // The serialized shape is {"contents":[{"title":..., "blocs":[{"title":..., "text":...},
        // ...]}, ...]}, with one element per matching entry in this response.
        raceDayDetails.put("contents", contentArrayList);
        JSONObject json = new JSONObject(raceDayDetails);
        Gson gson = new Gson();
        Log.i(LOG_TAG, gson.toJson(raceDayDetails));
        try {
            // MODE_PRIVATE replaces any earlier file content. A write failure is only logged and
            // not reported to the caller.
            FileOutputStream fos = mMainControlling.openFileOutput("RaceDayDetails.json", Context.MODE_PRIVATE);
            fos.write(gson.toJson(raceDayDetails).getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    private void requestInitialSync() {
        mCDAClient.synchronization().async().performInitial(
                new CDACallback<CDASyncedSpace>() {
                    @Override
                    protected void onSuccess(CDASyncedSpace space) {
                        processSyncedSpace(space);
                    }
                });
    }

}
