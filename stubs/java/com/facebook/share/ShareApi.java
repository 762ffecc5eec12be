// Stand-in for the Facebook SDK's ShareApi: keeps what was shared in SHARED and answers with success.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;
import java.util.List;

public class ShareApi {
    public static final List<SharePhotoContent> SHARED = new ArrayList<SharePhotoContent>();

    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        SHARED.add(content);
        callback.onSuccess(new Sharer.Result());
    }
}
