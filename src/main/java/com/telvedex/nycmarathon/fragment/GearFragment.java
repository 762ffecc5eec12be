/*
 * Builds the gear screen. It parses a language-keyed JSON description into list rows and shows
 * them in a ListView through GearListAdapter. onCreateView must run before onViewCreated, because
 * it restores mMainControlling and finds the list view, and both are used when the rows are built.
 * Each row is an itemGearList holding a title, a drawable id and a code. An optional trailing
 * comment row is flagged with setUrl, so the adapter linkifies its text and hides its image and
 * top line.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GearFragment extends BaseFragment {

    /**
     * The constant names double as JSON keys, since an enum's toString returns its name; for
     * example, Tag.contents reads the "contents" array.
     */
    public enum Tag {
        contents, title, code, image, comment
    }

    /**
     * Comes from the second constructor or from the restore in onCreateView. Parsing uses it for
     * drawable lookups, and it is also handed to the adapter.
     */
    private MainControlling mMainControlling = null;
    private ListView mGearListView;

    public GearFragment() {
    }

    public GearFragment(MainControlling mainControlling) {
        ApplicoLogger.i(LOG_TAG, "GearFragment constructor");
        mMainControlling = mainControlling;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must come first, because the two lines below dereference the controller.
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        View view = inflater.inflate(R.layout.gear_layout, container, false);
        mGearListView = (ListView) view.findViewById(R.id.gear_listview);
        mMainControlling.mFrag.setItemBeChoice(getString(R.string.item_gear));
        mMainControlling.strMainContent = getString(R.string.item_gear);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ArrayList<itemGearList> items = new ArrayList<itemGearList>();
        // If the data fails to parse, items stays empty and the list shows no rows.
        try {
          // The gear label string is passed as the key for the description to load.
          items = initDataForGearList(UtilsGeneral
              .loadDataDestription(getString(R.string.item_gear)));
        } catch (JSONException e) {
            ApplicoLogger.e(LOG_TAG, e);
        }
        
        GearFragment.GearListAdapter gearAdapter =
                new GearFragment.GearListAdapter(getActivity(), items, mMainControlling);

        mGearListView.setAdapter(gearAdapter);

    }
    
  /**
   * Expects an object with a "contents" array and an optional "comment" object. A missing array or
   * a missing row field throws, so the caller ends up with an empty list.
   */
  private ArrayList<itemGearList> initDataForGearList(String content) throws JSONException {
    ApplicoLogger.i(LOG_TAG, "initDataForGearList with content = " + content);
    ArrayList<itemGearList> results = new ArrayList<itemGearList>();

    JSONObject jsonObjectContent = new JSONObject(content);

    JSONArray jsArrayContent = jsonObjectContent.getJSONArray(Tag.contents.toString());
    // gear item
    for (int i = 0; i < jsArrayContent.length(); i++) {

      String code = jsArrayContent.getJSONObject(i).getString(Tag.code.toString());
      // The image name must contain a dot. The part before the first dot, such as "shoes" from
      // "shoes.png", is looked up as the drawable name.
      String image = jsArrayContent.getJSONObject(i).getString(Tag.image.toString());
      // Titles are objects keyed by language, and only the entry for the current language is read.
      String title =
          jsArrayContent.getJSONObject(i).getJSONObject(Tag.title.toString())
              .getString(UtilsGeneral.getLanguageJsonItem());

      // get drawable id
      int imageid = mMainControlling.getDrawableId(image.substring(0, image.indexOf(".")));
      
      // The code becomes the row's bottom text.
      itemGearList item = new itemGearList(title, imageid, code);
      results.add(item);
    }
    // The comment object is optional. getJSONObject throws when it is absent, and that is caught
    // here so the gear rows are still returned.
    try{
      // Comment item
      JSONObject commentJson = jsonObjectContent.getJSONObject(Tag.comment.toString());
      if (commentJson != null) {
        String commentText = commentJson.getString(UtilsGeneral.getLanguageJsonItem());

        // The comment text goes in the title slot, with image id 0 and empty bottom text.
        itemGearList item = new itemGearList(commentText,0,"");
        item.setUrl();
        results.add(item);
      }
    } catch (JSONException e) {
      ApplicoLogger.w(LOG_TAG, "Gear item no comment : " + e.getMessage());
    }
    
    return results;
  }
    
  private static class itemGearList{
    String mTopContent;
    int mImageResId;
    String mBottomContent;
    /**
     * Only set through setUrl, which marks the comment row.
     */
    boolean isUrl = false;
    
    public itemGearList(String TopContent, int ImgResId, String BottomContent) {
      mTopContent = TopContent;
      mImageResId = ImgResId;
      mBottomContent = BottomContent;
    }
    
    public void setUrl() {
      isUrl = true;
    }
  }

  private static class GearListAdapter extends ArrayAdapter<itemGearList> {

        private MainControlling mainControl;

        public GearListAdapter(Context context, ArrayList<itemGearList> items, MainControlling mainControlling) {
            // The resource id is 0 because getView inflates its own layout for every row.
            super(context, 0, items);
            mainControl = mainControlling;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
          
          itemGearList item = getItem(position);
          // A new view is inflated for each position, so visibility changes on the comment row
          // never carry over to other rows.
          View view = LayoutInflater.from(getContext()).inflate(R.layout.gear_list_item, null);
          
          // item content
          TextView text = (TextView) view.findViewById(R.id.packlist_tx_content);
          text.setText(item.mBottomContent);
          // line on the top
          View line_top = view.findViewById(R.id.line_top);
          
          TextView titleText = (TextView) view.findViewById(R.id.txt_gear_title);
          titleText.setText(item.mTopContent);
          
          ImageView imaView = (ImageView) view.findViewById(R.id.img_content);
          imaView.setImageResource(item.mImageResId);
          if (item.isUrl) {
            // Only the comment row reaches this branch. It gets no image and no top line, and
            // links in its text become tappable.
            Linkify.addLinks(titleText, Linkify.ALL);
            imaView.setVisibility(View.GONE);
            line_top.setVisibility(View.GONE);
          }
          return view;
        }
    }
}
