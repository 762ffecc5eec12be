/*
 * Reads a JSON description of nutrition content, selected by a label, and lays it out as a
 * vertical list of views built in code. onViewCreated loads the JSON text through UtilsGeneral.
 * loadData parses it into Item objects, each holding a title and a list of title/text maps keyed
 * by Tag. showData turns each Item into a numbered title row, a separator and its blocks. Every
 * string is taken under the language key returned by UtilsGeneral.getLanguageJsonItem.
 */
package com.telvedex.nycmarathon.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.TextViewCustom_BoldCharacter;
import com.telvedex.nycmarathon.util.TextViewCustom_NormalCharacter;
import com.telvedex.util.UtilsGeneral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent fragment for Nutrition screen
 * 
 */
public class NutrititionScreen extends BaseFragment implements View.OnTouchListener
{

    /**
     * keep reference to the main activity
     */
    private MainControlling mMainControlling;

    /**
     * Container to which showData appends all generated views, in order.
     */
    private LinearLayout mContent;

    /**
     * Parsed sections, filled by loadData and read by showData.
     */
    private List<Item> mNutritionData;

    /**
     * label of the content shown (UtilsGeneral.loadDataDestription), nutrition when none is given
     */
    private String mContentLabel;

    public NutrititionScreen()
    {
        super();
    }

    /**
     * The no-argument constructor leaves the label null, and in that case onViewCreated falls back
     * to the default label.
     */
    public NutrititionScreen(MainControlling topScreen)
    {
        this.mMainControlling = topScreen;
    }

    public NutrititionScreen(MainControlling topScreen, String contentLabel)
    {
        this(topScreen);
        mContentLabel = contentLabel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.nutritionlayout, container, false);
        // onTouch returns false, so registering this fragment as listener does not consume any
        // touches.
        view.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mContent = (LinearLayout) view.findViewById(R.id.content);
        mContent.setOnTouchListener(this);

        try
        {
            // When no label was passed, the string s0_05 is used as the label.
            loadData(UtilsGeneral.loadDataDestription(mContentLabel != null ? mContentLabel
                    : getString(R.string.s0_05)));
        }
        catch (JSONException e)
        {
            ApplicoLogger.e(LOG_TAG, e);
        }

        showData();
    }

    /**
     * Add content to layout for display
     */
    private void showData()
    {
        ApplicoLogger.i(LOG_TAG, "showData");

        // 1-based position of the current section, used to pick its number image.
        int indicator = 1;
        for (Item item : mNutritionData)
        {
            TextViewCustom_BoldCharacter itemTitleTextView = new TextViewCustom_BoldCharacter(
                    getActivity());
            List<Map<Tag, String>> subItems = item.getContent();
            // Base spacing from which the margins below are derived. For example, with a margin of
            // 20 px the separator gets 33 px side margins and 10 px above and below, and the
            // indicator 4 px on each side.
            final int margin = (int) this.getResources().getDimension(R.dimen.nutrition_margin);

            ImageView separatorImageView = new ImageView(getActivity());

            LinearLayout.LayoutParams separatorLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            separatorLayout.gravity = Gravity.CENTER_HORIZONTAL;
            separatorLayout.setMargins(margin + 13, margin / 2, margin + 13, margin / 2);

            separatorImageView.setBackgroundResource(R.drawable.nutrition_separator);

            separatorImageView.setLayoutParams(separatorLayout);

            FrameLayout itemTitleFrame = new FrameLayout(getActivity());

            ImageView indicatorImageView = new ImageView(getActivity());

            int indicatorResource = R.drawable.nutrition_1;
            // Sections 1 to 5 each get their own image; from the sixth on, every section reuses
            // nutrition_5.
            switch (indicator)
            {
                case 1:
                    indicatorResource = R.drawable.nutrition_1;
                    break;
                case 2:
                    indicatorResource = R.drawable.nutrition_2;
                    break;
                case 3:
                    indicatorResource = R.drawable.nutrition_3;
                    break;

                case 4:
                    indicatorResource = R.drawable.nutrition_4;
                    break;
                case 5:
                    indicatorResource = R.drawable.nutrition_5;
                    break;

                default:
                    indicatorResource = R.drawable.nutrition_5;
                    break;
            }
            FrameLayout.LayoutParams indicatorLayout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            indicatorLayout.gravity = Gravity.CENTER_VERTICAL;
            indicatorLayout.setMargins(margin / 5, 0, margin / 5, 0);
            indicatorImageView.setImageResource(indicatorResource);
            indicatorImageView.setLayoutParams(indicatorLayout);
            indicatorImageView.setPadding(0, 0, 5, 0);

            itemTitleTextView.setText(item.getTitle());
            itemTitleTextView.setPadding(margin + 8, 0, margin, 0);
            // The title shares the indicator's layout params, so it is also centered vertically; a
            // FrameLayout stacks both children at the same left edge, so the left padding of
            // margin + 8 moves the text past the image.
            itemTitleTextView.setLayoutParams(indicatorLayout);
            itemTitleTextView.setTypeface(itemTitleTextView.getTypeface(), Typeface.BOLD);
            itemTitleTextView.setTextColor(getResources().getColor(R.color.solid_white));
            itemTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            itemTitleFrame.addView(indicatorImageView);
            itemTitleFrame.addView(itemTitleTextView);

            // The order of addView calls sets the on-screen order: title frame, separator, then
            // each block's title followed by its text.
            mContent.addView(itemTitleFrame);
            mContent.addView(separatorImageView);

            for (Map<Tag, String> subItem : subItems)
            {
                TextViewCustom_BoldCharacter subItemTitleTextView = new TextViewCustom_BoldCharacter(
                        getActivity());
                TextViewCustom_NormalCharacter subItemContentTextView = new TextViewCustom_NormalCharacter(
                        getActivity());

                // Web URLs in the block text become tappable links, drawn in white.
                subItemContentTextView.setAutoLinkMask(Linkify.WEB_URLS);
                subItemContentTextView.setLinkTextColor(Color.WHITE);

                subItemTitleTextView.setText(subItem.get(Tag.title));
                subItemTitleTextView.setPadding(margin + 14, 0, margin, 0);
                subItemTitleTextView.setTextColor(getResources().getColor(R.color.solid_white));
                subItemTitleTextView.setTypeface(subItemTitleTextView.getTypeface(), Typeface.BOLD);
                subItemTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                mContent.addView(subItemTitleTextView);

                subItemContentTextView.setText(subItem.get(Tag.text));
                subItemContentTextView.setPadding(margin + 14, 0, margin, margin);
                subItemContentTextView.setTextColor(getResources().getColor(R.color.solid_white));
                subItemContentTextView.setTypeface(subItemContentTextView.getTypeface(),
                        Typeface.NORMAL);
                subItemContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Adds 1 px to each line and multiplies the line height by 1.5.
                subItemContentTextView.setLineSpacing(1, 1.5f);
                mContent.addView(subItemContentTextView);
            }

            indicator++;
        }
    }

    /**
     * parse JSON Nutrition data to Item List
     * 
     * @param contentNutrition
     * @throws JSONException
     */
    private void loadData(String contentNutrition) throws JSONException
    {
        // Language key used to pick each localized string; each title and text object must contain
        // it, or getString throws JSONException.
        String language = UtilsGeneral.getLanguageJsonItem();
        mNutritionData = new ArrayList<Item>();

        // Expected shape:
        // {"contents":[{"title":{lang:...},"blocs":[{"title":{lang:...},"text":{lang:...}}]}]}.
        // The Tag constant names serve as the JSON keys through toString.
        JSONObject jsonContent = new JSONObject(contentNutrition);
        // load the content list
        JSONArray jsonArrayContent = jsonContent.getJSONArray(Tag.contents.toString());

        for (int i = 0; i < jsonArrayContent.length(); i++)
        {
            Item item = new Item();
            JSONObject jsonitem = jsonArrayContent.getJSONObject(i);

            item.setTitle(jsonitem.getJSONObject(Tag.title.toString()).getString(language));

            // load the block content
            JSONArray blocks = jsonitem.getJSONArray(Tag.blocs.toString());

            for (int j = 0; j < blocks.length(); j++)
            {
                Map<Tag, String> subItem = new HashMap<Tag, String>();

                // Each block becomes a map with exactly two entries, Tag.title and Tag.text.
                subItem.put(Tag.title, blocks.getJSONObject(j).getJSONObject(Tag.title.toString())
                        .getString(language));
                subItem.put(Tag.text, blocks.getJSONObject(j).getJSONObject(Tag.text.toString())
                        .getString(language));
                item.addSubItem(subItem);
            }

            mNutritionData.add(item);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false lets the touch event continue to the view's other handling.
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Constant names double as JSON keys in loadData and as map keys in showData, so renaming one
     * changes which JSON field is read.
     */
    public enum Tag
    {
        contents, number, title, blocs, text
    };

    /**
     * One section: a title plus its blocks, kept in JSON order.
     */
    private class Item
    {
        private String mTitle;
        private List<Map<Tag, String>> mContent;

        /**
         * @return the title of the item
         */
        private String getTitle()
        {
            return mTitle;
        }

        /**
         * @param mTitle
         *            the title to set
         */
        private void setTitle(String mTitle)
        {
            this.mTitle = mTitle;
        }

        public Item()
        {
            // The capacity of 5 is only the starting size; the list grows past it.
            this.mContent = new ArrayList<Map<Tag, String>>(5);
        }

        /**
         * @return the sub items of the item
         */
        private List<Map<Tag, String>> getContent()
        {
            return mContent;
        }

        /**
         * @param subItem
         *            the sub item to add
         */
        private void addSubItem(Map<Tag, String> subItem)
        {
            mContent.add(subItem);
        }

    }

}
