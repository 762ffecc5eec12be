/*
 * Shows a marathon course screen: a map with the course line and markers for each category (tips,
 * cheer spots, toilets, water, aid), a tab bar that picks the category, a paged info panel for
 * tips and cheer spots, and a video tab that opens a player outside the app. onCreateView inflates
 * the layout, wires up the map and builds the tabs from the description JSON.
 * LoadDataForCourseScreen then parses the course and marker data off the UI thread into mMapData,
 * mCoursePolyline and mFullMarkerOptionsList, and every drawing method reads these. For Tips and
 * Cheer the marker lists hold pairs: a normal marker at an even index and its highlight at the
 * next odd one. The pager page, the saved tip or cheer position and the drawn highlight are all
 * kept in step through that pairing. Whether the full or the half course is shown follows
 * UtilsGeneral.isFullMarathon(), which the first-run dialog can switch.
 */
package com.telvedex.nycmarathon.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.dialog.ThreeButtonAlertDialogFragment;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.adapter.CourseInfoAdapter;
import com.telvedex.nycmarathon.adapter.MapWindowAdapter;
import com.telvedex.nycmarathon.util.SupportMapFragmentCustom;
import com.telvedex.nycmarathon.util.Utility;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for tab changes, pager pages, marker clicks and touches, so the
 * handlers below share the fields directly.
 */
public class CourseScreen extends BaseFragment implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,
        GoogleMap.OnMarkerClickListener, View.OnTouchListener {

    private View mMainview;
    private TabHost mTabHost;
    private GoogleMap mMap;
    private SupportMapFragmentCustom mMapFragment;
    private ViewPager mViewPager;
    private CirclePageIndicator mViewPagerIndicator;
    private PolylineOptions mCoursePolyline;
    /**
     * Parsed description data, nested as course kind (full or half), then category (tips, toilet,
     * aid, water, cheer), then a list of items, each item a map of Tag to string such as latitude,
     * longitude, km, title and desc. Only the kind passed to loadMapData is present, and a
     * category with no entries gets no key.
     */
    private Map<Tag, Map<Tag, List<Map<Tag, String>>>> mMapData;
    /**
     * Map markers for each tab, built in loadMapData. Tips and Cheer lists alternate normal
     * markers (even index) and highlight markers (odd index) for the same point. WC, Water and Aid
     * hold one marker per entry, and Video has no entry at all.
     */
    private Map<TabName, List<MarkerOptions>> mFullMarkerOptionsList;
    private String mDistanceType;
    /**
     * True when the stored distance unit preference contains "k"; Tips labels then use the km
     * value as given instead of converting it.
     */
    private boolean mIsDistKM;

    private static final int TIME_WAIT_AUTO_CENTER_MAP = 7000;
    private static final int TIME_PERIOD_WAIT_AUTO_CENTER_MAP = 2500;
    /**
     * In metres, since SphericalUtil.computeDistanceBetween returns metres; a camera target
     * farther than this from every marker of the current tab is pulled back.
     */
    private static final int MAX_DISTANCE_FAR_AWAY_FROM_NEAREST_POINT = 2750;

    /**
     * Template views for Tips pins, one normal and one highlight layout for each label width.
     * Their text is set and they are rendered to a bitmap per marker, so these four views serve
     * every tip.
     */
    private View mMarkerTipsHighLight_1_number;
    private View mMarkerTipsHighLight_2_number;
    private View mMarkerTipsNo_1_number;
    private View mMarkerTipsNo_2_number;
    private JSONObject mContentObject;
    private CourseInfoAdapter mTipsAdapter;
    private CourseInfoAdapter mCheerAdapter;
    private View mCourseInfoView;
    private RelativeLayout mVideoWebView;
    private ProgressBar mSpinner;
    /**
     * Anchor given as fractions of the icon's width and height; this point of the icon is placed
     * on the marker's LatLng.
     */
    private static final float MARKER_ANCHOR_HORIZONTAL = 0.32f;
    private static final float MARKER_ANCHOR_VERTICAL = 0.93f;
    private Animation mFadeInAnimation;
    private Animation mFadeOutAnimation;
    private int mTabCount;
    private MainControlling mMainControlling;

    /**
     * YouTube ids read from the description JSON in initTabSpec; when the one for the current
     * course kind is null or empty, the video tab is hidden.
     */
    private String mVideo_id = null;
    private String mVideo_id_half = null;

    private View mViewTabVideo;
    /**
     * With more tabs than this, an empty video tab is removed from the layout (GONE); with this
     * many or fewer it only turns invisible and keeps its slot.
     */
    private static final int MAXIMUM_TABS_NUMBER = 5;

    /**
     * Tab tags: newTabSpec uses the name as the tag, and the handlers turn the tag back with
     * valueOf. Order matters, because loadMapData stops building markers when it reaches Video.
     */
    private enum TabName {
        Tips, Cheer, WC, Water, Aid, Video
    }

    /**
     * Keys for the parsed data and also the JSON field names, read through toString(), so each
     * constant name must match its JSON key exactly.
     */
    public enum Tag {
        course, full, half, tips, cheer, toilet, water, video, item, km, title, desc, latitude, longitude, aid, video_id, video_id_half
    }

    /**
     * Android recreates fragments through this constructor; mMainControlling is then restored in
     * onCreateView.
     */
    public CourseScreen() {
    }

    public CourseScreen(MainControlling topScreen) {
        mMainControlling = topScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApplicoLogger.i(LOG_TAG, "onCreateView");

        // Reattaches the controlling activity, which is missing when the fragment was created
        // through the empty constructor.
        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        mMainview = inflater.inflate(R.layout.course_layout, container, false);
        mSpinner = (ProgressBar) mMainview.findViewById(R.id.loading);
        // The spinner stays up until LoadDataForCourseScreen finishes and onPostExecute hides it.
        mSpinner.setVisibility(View.VISIBLE);

        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so these views are never attached; createDrawableFromView
        // measures and draws them by hand.
        mMarkerTipsNo_1_number = inflater2.inflate(R.layout.tips_marker_layout_normal_number, null);
        mMarkerTipsHighLight_1_number = inflater2.inflate(R.layout.tips_marker_layout_highlight_number, null);
        mMarkerTipsNo_2_number = inflater2.inflate(R.layout.tips_marker_layout_normal_number, null);
        mMarkerTipsHighLight_2_number = inflater2.inflate(R.layout.tips_marker_layout_highlight_number, null);

        // initComponent has to run before initTabSpec, because adding the first tab fires
        // onTabChanged, which uses mMap and mVideoWebView.
        initComponent(mMainview);
        mDistanceType = LocalData.getString("PREFS_DISTANCE_UNITS", "km");
        // Example: a stored "km" gives true, a stored "miles" gives false.
        if (mDistanceType.contains("k")) {
            mIsDistKM = true;
        } else {
            mIsDistKM = false;
        }
        // A description that fails to parse only costs the tabs; the view is still returned.
        try {
            initTabSpec(mMainview);
        } catch (JSONException e) {
            ApplicoLogger.e(LOG_TAG, e);
        }
        return mMainview;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initComponent(View view) {
        ApplicoLogger.i(LOG_TAG, "initComponent with view = " + view);

        // onTouch returns false, so this listener consumes nothing.
        view.setOnTouchListener(this);
        // Sidemenu
        Button btnSideMenu = (Button) view.findViewById(R.id.btn_sidemenu);
        btnSideMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMainControlling.getSlidingMenu().toggle(true);

            }
        });

        mMapFragment = ((SupportMapFragmentCustom) getFragmentManager().findFragmentById(R.id.map));
        mMap = ((mMapFragment == null) ? null : mMapFragment.getMap());

        mMap.setMyLocationEnabled(true);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Gives the custom map fragment a reference back to this screen.
        mMapFragment.setCourseScreen(this);
        mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition pos) {
                ApplicoLogger.i(LOG_TAG, String.format("onCameraChange with pos = %s mTabHost = %s mFullMarkerOptionsList = %s", pos, mTabHost, mFullMarkerOptionsList));

                // Both fields are null until initTabSpec and loadMapData have run, so camera moves
                // before then are ignored.
                if ((mTabHost != null) && (mFullMarkerOptionsList != null)) {
                    LatLng currentPos = pos.target;
                    LatLng posWillMove = null;
                    double minDistance = Double.MAX_VALUE;
                    TabName currentTab = TabName.valueOf(mTabHost.getCurrentTabTag());
                    List<MarkerOptions> markerOptions = mFullMarkerOptionsList.get(currentTab);
                    // Video has no marker list, so the camera is left free on that tab.
                    if (markerOptions != null) {
                        // Linear scan for the nearest marker. Tips and Cheer list each point
                        // twice, which does not change the minimum.
                        for (MarkerOptions markerOption : markerOptions) {
                            LatLng markerPosition = markerOption.getPosition();
                            double distance = SphericalUtil.computeDistanceBetween(currentPos, markerPosition);
                            if (distance < minDistance) {
                                minDistance = distance;
                                posWillMove = markerOption.getPosition();
                            }
                        }
                        ApplicoLogger.d(LOG_TAG, "onCameraChange minDistance = " + minDistance);
                        // pull the camera back to the nearest marker when it drifts too far away
                        if (minDistance > MAX_DISTANCE_FAR_AWAY_FROM_NEAREST_POINT) {
                            ApplicoLogger.d(LOG_TAG, "onCameraChange move");
                            if (mMap != null) {
                                // The animation changes the camera again and calls this listener
                                // once more; by then the target is a marker position, at distance
                                // 0, so no further move follows.
                                mMap.animateCamera(CameraUpdateFactory.newLatLng(posWillMove));
                            }
                        }

                    }
                }
            }
        });
        mViewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.viewPagerIndicator);
        mCourseInfoView = view.findViewById(R.id.courseInfoView);
        mVideoWebView = (RelativeLayout) view.findViewById(R.id.videoWebView);

        // Opens the video id for the course kind currently chosen.
        mVideoWebView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UtilsGeneral.isFullMarathon()) {
                    watchYoutubeVideo(mVideo_id);
                } else {
                    watchYoutubeVideo(mVideo_id_half);
                }

            }
        });

        // This listener is registered on both the pager and its indicator, so page changes reach
        // onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        mViewPagerIndicator.setOnPageChangeListener(this);
        Button closeButton = (Button) view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close button fades the info panel out.
                disappearView(mCourseInfoView);
            }
        });
        mFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.appear);
        mFadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);

        // Top padding equal to the info panel height keeps the camera centre and the map controls
        // clear of the area the panel covers.
        mMap.setPadding(0, (int) getResources().getDimension(R.dimen.course_info_height), 0, 0);
        mMap.setInfoWindowAdapter(new MapWindowAdapter(getActivity()));
        // Marker clicks go to onMarkerClick, which handles them only on the Tips and Cheer tabs.
        mMap.setOnMarkerClickListener(this);
    }

    /**
     * Called on the AsyncTask's worker thread. It parses the data, builds the pager adapters from
     * the tips and cheer lists, then posts the UI steps to the main thread. The adapters read the
     * branch chosen by UtilsGeneral.isFullMarathon(), while loadMapData filled only the branch
     * chosen by isFull, so the caller's flag has to agree with it.
     */
    private void loadCourseDependOnKind(String dataContent, String dataCourse, final boolean isFull) {
        ApplicoLogger.i(LOG_TAG, String.format("loadCourseDependOnKind with isFull = %b mMapData = %s dataContent = %s dataCourse = %s", isFull, mMapData, dataContent,
                dataCourse));
        try {
            loadMapData(dataContent, dataCourse, isFull);
        } catch (JSONException e) {
            ApplicoLogger.e(LOG_TAG, e);
        }
        if (UtilsGeneral.isFullMarathon()) {
            mTipsAdapter = new CourseInfoAdapter(getActivity(), mMapData.get(Tag.full).get(Tag.tips));
            mCheerAdapter = new CourseInfoAdapter(getActivity(), mMapData.get(Tag.full).get(Tag.cheer));
        } else {
            mTipsAdapter = new CourseInfoAdapter(getActivity(), mMapData.get(Tag.half).get(Tag.tips));
            mCheerAdapter = new CourseInfoAdapter(getActivity(), mMapData.get(Tag.half).get(Tag.cheer));
        }
        // Tab views may only be touched on the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showHideTabVideo();
                ApplicoLogger.d(LOG_TAG, "back to Tips tab");
                // Clicking the first tab's view selects Tips, so each reload lands on Tips.
                mTabHost.getTabWidget().getChildAt(0).performClick();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ApplicoLogger.i(LOG_TAG, String.format("onViewCreated with view = %s savedInstanceState = %s", view, savedInstanceState));

        super.onViewCreated(view, savedInstanceState);
        // On the first visit, unless only the full course exists, the user picks full or half in a
        // three-option dialog. The flag is cleared at once so the question comes up only once, and
        // loading waits for onDialogButtonClicked.
        if (isTheFirstTime() && (!UtilsGeneral.isFullMarathonOnly())) {
            showThreeButtonAlertDialog("", getString(R.string.s0_69), getString(R.string.s0_66),
                    getString(R.string.s0_67), " ", Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION);
            setFirstTimeFail();
        } else
            new LoadDataForCourseScreen().execute(UtilsGeneral.isFullMarathon());

    }

    /**
     * Public entry that reloads the course for the kind stored under PREFS_RUNNING_MODE, treated
     * as half when the preference is unset.
     */
    public void loadContentFH() {
        ApplicoLogger.i(LOG_TAG, "loadContentFH");

        mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
        new LoadDataForCourseScreen().execute(LocalData.getBoolean("PREFS_RUNNING_MODE", false));

    }

    /**
     * Every tab shares the same content view, so switching tabs changes no content by itself;
     * onTabChanged does the redrawing.
     */
    private TabHost.TabSpec newTabSpec(TabName tabName) {
        ApplicoLogger.i(LOG_TAG, "newTabSpec with tabName = " + tabName);

        TabHost.TabSpec ret = mTabHost.newTabSpec(tabName.toString());
        ret.setIndicator(getTabIndicator(tabName));
        ret.setContent(android.R.id.tabcontent);
        return ret;
    }

    /**
     * True until setFirstTimeFail stores false; a missing preference counts as a first visit.
     */
    private boolean isTheFirstTime() {
        ApplicoLogger.i(LOG_TAG, "isTheFirstTime");

        return LocalData.getBoolean("PREFS_FIRST_FULL_HALF", true);
    }

    private void setFirstTimeFail() {
        ApplicoLogger.i(LOG_TAG, "setFirstTimeFail");

        LocalData.putBoolean("PREFS_FIRST_FULL_HALF", false);
    }

    /**
     * Reads the description JSON and pulls the video ids. It then adds Tips, then Cheer, WC, Water
     * and Aid only when their arrays are non-empty, and Video last. Tab indices therefore shift
     * with the data: with no cheer array, WC sits at index 1. A missing toilet, water or aid array
     * throws JSONException up to onCreateView.
     */
    private void initTabSpec(View view) throws JSONException {
        ApplicoLogger.i(LOG_TAG, "initTabSpec with view = " + view);

        mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        mTabHost.setOnTabChangedListener(this);
        // setup() is required before addTab when the TabHost is not hosted by a TabActivity.
        mTabHost.setup();
        TabHost.TabSpec tabSpecTip = newTabSpec(TabName.Tips);
        String content = UtilsGeneral.loadDataDestription(getString(R.string.s0_03));

        JSONObject mFullObject = new JSONObject(content);
        // A failure while reading the ids is only logged; the tabs are built anyway.
        try {

            // optString yields an empty string for a missing key, so an id is stored only when it
            // is present and non-empty.
            if (!mFullObject.optString(Tag.video_id.toString()).isEmpty()) {
                mVideo_id = mFullObject.getString(Tag.video_id.toString());
            }
            if (!mFullObject.optString(Tag.video_id_half.toString()).isEmpty()) {
                mVideo_id_half = mFullObject.getString(Tag.video_id_half.toString());
            }

        } catch (Exception e) {
            ApplicoLogger.e(LOG_TAG, e);
        }

        // This picks the kind chosen at view creation; loadMapData later overwrites mContentObject
        // with the kind it loads.
        if (UtilsGeneral.isFullMarathon()) {
            mContentObject = mFullObject.getJSONObject(Tag.full.toString());
        } else {
            mContentObject = mFullObject.getJSONObject(Tag.half.toString());
        }

        // Adding the first tab selects it and fires onTabChanged; until loadMapData has filled the
        // markers, showMapDetail draws nothing.
        mTabHost.addTab(tabSpecTip);

        JSONArray cheerArray = mContentObject.optJSONArray(Tag.cheer.toString());
        if ((cheerArray != null) && (cheerArray.length() > 0)) {
            mTabHost.addTab(newTabSpec(TabName.Cheer));
        }
        // getJSONArray throws when the key is missing, unlike the optional cheer array above.
        if (mContentObject.getJSONArray(Tag.toilet.toString()).length() > 0) {
            mTabHost.addTab(newTabSpec(TabName.WC));
        }
        if (mContentObject.getJSONArray(Tag.water.toString()).length() > 0) {
            mTabHost.addTab(newTabSpec(TabName.Water));
        }
        if (mContentObject.getJSONArray(Tag.aid.toString()).length() > 0) {
            mTabHost.addTab(newTabSpec(TabName.Aid));
        }

        // the video tab is always added; showHideTabVideo hides it when there is no video id
        TabHost.TabSpec tabSpecVideo = newTabSpec(TabName.Video);

        mTabHost.addTab(tabSpecVideo);
        // hideOrGoneVideoTab compares the number of tabs with MAXIMUM_TABS_NUMBER.
        mTabCount = mTabHost.getTabWidget().getTabCount();

        showHideTabVideo();
        // switch away first so that selecting tab 0 is a real tab change
        mTabHost.setCurrentTab(3);
        mTabHost.setCurrentTab(0);
        mTabHost.getTabWidget().setCurrentTab(0);
        mTabHost.setOnTouchListener(this);
    }

    /**
     * The video tab stays visible only when the current course kind has an id; otherwise
     * hideOrGoneVideoTab decides how it disappears. mViewTabVideo must already have been set by
     * getTabIndicator(Video).
     */
    private void showHideTabVideo() {
        ApplicoLogger.i(LOG_TAG, "showHideTabVideo");

        if (UtilsGeneral.isFullMarathon()) {
            if ((mVideo_id != null) && (!mVideo_id.isEmpty())) {
                mViewTabVideo.setVisibility(View.VISIBLE);
            } else {
                hideOrGoneVideoTab();
            }
        } else {
            if ((mVideo_id_half != null) && (!mVideo_id_half.isEmpty())) {
                mViewTabVideo.setVisibility(View.VISIBLE);
            } else {
                hideOrGoneVideoTab();
            }
        }
    }

    private void hideOrGoneVideoTab() {
        // Example: Tips, Cheer, WC, Water, Aid and Video make 6 > 5, so the tab goes GONE. Without
        // Cheer the count is 5, and the tab turns INVISIBLE, keeping its width in the tab bar.
        if (mTabCount > MAXIMUM_TABS_NUMBER) {
            mViewTabVideo.setVisibility(View.GONE);
        } else {
            mViewTabVideo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a tab's view from an icon selector and a text-colour selector for that tab, with the
     * enum name as the label. For Video the view is also kept in mViewTabVideo.
     */
    private View getTabIndicator(TabName tabName) {
        ApplicoLogger.i(LOG_TAG, "getTabIndicator with tabName = " + tabName);

        View ret = getLayoutInflater(null).inflate(R.layout.tab_item, null);
        ImageView tabIcon = (ImageView) ret.findViewById(R.id.tabIcon);
        TextView tabLabel = (TextView) ret.findViewById(R.id.tabText);

        int icon = 0;
        ColorStateList cl = null;
        int resourceColor = 0;
        switch (tabName) {
        case Tips:
            icon = R.drawable.tab_tips_selector;
            resourceColor = R.drawable.tab_indicator_tip_text_selector;
            break;
        case Cheer:
            icon = R.drawable.tab_cheer_selector;
            resourceColor = R.drawable.tab_indicator_cheer_text_selector;
            break;
        case WC:
            icon = R.drawable.tab_wc_selector;
            resourceColor = R.drawable.tab_indicator_wc_text_selector;
            break;
        case Water:
            icon = R.drawable.tab_water_selector;
            resourceColor = R.drawable.tab_indicator_water_text_selector;
            break;
        case Aid:
            icon = R.drawable.tab_aid_selector;
            resourceColor = R.drawable.tab_aidtext_selector;
            break;
        case Video:
            icon = R.drawable.tab_video_selector;
            resourceColor = R.drawable.tab_indicator_video_text_selector;
            // kept so showHideTabVideo can change its visibility later
            mViewTabVideo = ret;
            break;
        default:
            break;
        }
        // The text colours are colour-state-list XML files kept under drawable, so they are read
        // as XML and parsed into a ColorStateList.
        try {
            XmlResourceParser xpp = getResources().getXml(resourceColor);
            cl = ColorStateList.createFromXml(getResources(), xpp);
        } catch (Exception e) {
        }
        tabIcon.setImageResource(icon);
        tabLabel.setText(tabName.toString());
        tabLabel.setTextColor(cl);

        // Top padding in raw pixels.
        ret.setPadding(0, 10, 0, 0);
        return ret;
    }

    /**
     * Parses the description JSON (content) and the course JSON (CourseContent) for one kind into
     * mMapData, the course polyline and the per-tab markers. Tips entries take each field only
     * when it is present, with title and desc picked by the language key from
     * UtilsGeneral.getLanguageJsonItem(). Toilet, aid and water entries keep only coordinates,
     * while cheer entries need coordinates, title and desc. It runs off the main thread, so each
     * shared field is assigned only once it is complete.
     */
    private void loadMapData(String content, String CourseContent, Boolean isFull) throws JSONException {
        ApplicoLogger.i(LOG_TAG, String.format("loadMapData with content = %s CourseContent = %s isFull = %b", content, CourseContent, isFull));

        // A fresh map on each call, so data from the other course kind is dropped.
        mMapData = new HashMap<Tag, Map<Tag, List<Map<Tag, String>>>>(2);

        JSONObject mFullObject = new JSONObject(content);
        if (isFull) {
            mContentObject = mFullObject.getJSONObject(Tag.full.toString());
        } else {
            mContentObject = mFullObject.getJSONObject(Tag.half.toString());
        }
        List<Map<Tag, String>> items = new ArrayList<Map<Tag, String>>(20);
        // The tips, toilet, aid and water arrays are required; getJSONArray throws if one is
        // missing.
        JSONArray array = mContentObject.getJSONArray(Tag.tips.toString());
        Map<Tag, List<Map<Tag, String>>> itemGroup = new HashMap<Tag, List<Map<Tag, String>>>(5);
        for (int i = 0; i < array.length(); i++) {

            JSONObject jsondata = array.getJSONObject(i);
            Map<Tag, String> item = new HashMap<Tag, String>(5);
            if (UtilsGeneral.isExistKeyInJSONData(jsondata, Tag.latitude.toString())) {
                item.put(Tag.latitude, jsondata.getString(Tag.latitude.toString()));
            }
            if (UtilsGeneral.isExistKeyInJSONData(jsondata, Tag.longitude.toString())) {
                item.put(Tag.longitude, jsondata.getString(Tag.longitude.toString()));
            }
            if (UtilsGeneral.isExistKeyInJSONData(jsondata, Tag.km.toString())) {
                item.put(Tag.km, jsondata.getString(Tag.km.toString()));
            }
            // The title and desc objects must exist, since getJSONObject throws otherwise; only
            // the language key inside them is optional.
            if (UtilsGeneral.isExistKeyInJSONData(jsondata.getJSONObject(Tag.title.toString()), UtilsGeneral.getLanguageJsonItem())) {
                item.put(Tag.title, jsondata.getJSONObject(Tag.title.toString()).getString(UtilsGeneral.getLanguageJsonItem()));
            }
            if (UtilsGeneral.isExistKeyInJSONData(jsondata.getJSONObject(Tag.desc.toString()), UtilsGeneral.getLanguageJsonItem())) {
                item.put(Tag.desc, jsondata.getJSONObject(Tag.desc.toString()).getString(UtilsGeneral.getLanguageJsonItem()));
            }
            items.add(item);
        }

        // An empty category gets no key, so later lookups return null rather than an empty list.
        if (items.size() != 0) {
            itemGroup.put(Tag.tips, items);
        }

        items = new ArrayList<Map<Tag, String>>(20);
        array = mContentObject.getJSONArray(Tag.toilet.toString());
        Map<Tag, String> item = new HashMap<Tag, String>(5);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsondata = array.getJSONObject(i);
            item = new HashMap<Tag, String>(5);
            item.put(Tag.latitude, jsondata.getString(Tag.latitude.toString()));
            item.put(Tag.longitude, jsondata.getString(Tag.longitude.toString()));
            items.add(item);
        }
        if (items.size() != 0) {
            itemGroup.put(Tag.toilet, items);
        }

        items = new ArrayList<Map<Tag, String>>(20);
        array = mContentObject.getJSONArray(Tag.aid.toString());
        item = new HashMap<Tag, String>(5);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsondata = array.getJSONObject(i);
            item = new HashMap<Tag, String>(5);
            item.put(Tag.latitude, jsondata.getString(Tag.latitude.toString()));
            item.put(Tag.longitude, jsondata.getString(Tag.longitude.toString()));
            items.add(item);
        }

        if (items.size() != 0) {
            itemGroup.put(Tag.aid, items);
        }

        items = new ArrayList<Map<Tag, String>>(20);
        array = mContentObject.getJSONArray(Tag.water.toString());
        item = new HashMap<Tag, String>(5);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsondata = array.getJSONObject(i);
            item = new HashMap<Tag, String>(5);
            item.put(Tag.latitude, jsondata.getString(Tag.latitude.toString()));
            item.put(Tag.longitude, jsondata.getString(Tag.longitude.toString()));
            items.add(item);
        }

        if (items.size() != 0) {
            itemGroup.put(Tag.water, items);
        }

        items = new ArrayList<Map<Tag, String>>(20);
        // the cheer array may be absent, as in initTabSpec
        array = mContentObject.has(Tag.cheer.toString()) ? mContentObject.getJSONArray(Tag.cheer.toString()) : new JSONArray();
        item = new HashMap<Tag, String>(5);
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsondata = array.getJSONObject(i);
            item = new HashMap<Tag, String>(5);
            item.put(Tag.latitude, jsondata.getString(Tag.latitude.toString()));
            item.put(Tag.longitude, jsondata.getString(Tag.longitude.toString()));
            item.put(Tag.title, jsondata.getJSONObject(Tag.title.toString()).getString(UtilsGeneral.getLanguageJsonItem()));
            item.put(Tag.desc, jsondata.getJSONObject(Tag.desc.toString()).getString(UtilsGeneral.getLanguageJsonItem()));
            items.add(item);
        }

        if (items.size() != 0) {
            itemGroup.put(Tag.cheer, items);
        }

        if (isFull) {
            mMapData.put(Tag.full, itemGroup);
        } else {
            mMapData.put(Tag.half, itemGroup);
        }

        JSONObject json = new JSONObject(CourseContent);
        JSONArray jsonArrayCourse;
        if (isFull) {
            jsonArrayCourse = json.getJSONArray(Tag.full.toString());
        } else {
            jsonArrayCourse = json.getJSONArray(Tag.half.toString());
        }
        // Each course point is first joined as "lat, lng" text and split again below, so the
        // separator here must match the split pattern.
        String[] pointsString = new String[jsonArrayCourse.length()];
        for (int i = 0; i < jsonArrayCourse.length(); i++) {
            JSONObject jso = jsonArrayCourse.getJSONObject(i);
            String pointText = jso.getString(Tag.latitude.toString()) + ", "
                    + jso.getString(Tag.longitude.toString());
            pointsString[i] = pointText;
        }

        // The line and the markers are built apart and handed over when whole, as the UI thread
        // reads the fields meanwhile.
        PolylineOptions coursePolyline = new PolylineOptions();
        for (String pointString : pointsString) {
            String[] token = pointString.split(", ");
            // token[0] holds the latitude and token[1] the longitude.
            double lat = Double.parseDouble(token[0]);
            double lng = Double.parseDouble(token[1]);

            coursePolyline.add(new LatLng(lat, lng));
        }
        mCoursePolyline = coursePolyline;

        if (isFull) {
            itemGroup = mMapData.get(Tag.full);
        } else {
            itemGroup = mMapData.get(Tag.half);
        }

        Map<TabName, List<MarkerOptions>> fullMarkerOptionsList = new HashMap<CourseScreen.TabName, List<MarkerOptions>>(4);

        // One list per tab in enum order; Video comes last, so breaking on it ends the loop after
        // Aid.
        for (TabName tabName : TabName.values()) {

            if (tabName == TabName.Video) {
                break;
            }

            int markerIconResource = 0;
            // Every tab up to Aid gets a list, empty when its category is missing, so the drawing
            // code finds a list for each of them.
            fullMarkerOptionsList.put(tabName, new ArrayList<MarkerOptions>(20));

            List<Map<Tag, String>> tabItems;

            // WC maps to the toilet key; the other tabs lower-case their name to find the Tag,
            // e.g. Water becomes water.
            if (tabName.toString().compareTo(TabName.WC.toString()) == 0) {
                tabItems = itemGroup.get(Tag.toilet);
            } else {
                tabItems = itemGroup.get(Tag.valueOf(tabName.toString().toLowerCase()));
            }
            if (tabItems != null) {
                switch (tabName) {
                case Tips:
                    markerIconResource = R.drawable.pin_start;
                    break;
                case Cheer:
                    markerIconResource = R.drawable.pin_cheer;
                    break;
                case WC:
                    markerIconResource = R.drawable.pin_wc;
                    break;
                case Water:
                    markerIconResource = R.drawable.pin_water;
                    break;
                case Aid:
                    markerIconResource = R.drawable.pin_help;
                    break;
                default:
                    break;
                }

                // each entry gets a normal marker followed by its highlight marker (Tips and Cheer)
                for (Map<Tag, String> tabItem : tabItems) {
                    double lat = Double.parseDouble(tabItem.get(Tag.latitude));
                    double lng = Double.parseDouble(tabItem.get(Tag.longitude));

                    LatLng point = new LatLng(lat, lng);
                    String contentToShowHighlight = "";
                    String contentToShowNormal = "";
                    MarkerOptions markerOptionsChoice = null;
                    // Defaults to the one-character templates; these are swapped below for longer
                    // labels.
                    View highlightViewToDraw = mMarkerTipsHighLight_1_number;
                    View viewToDraw = mMarkerTipsNo_1_number;
                    if (tabName == TabName.Tips) {
                        try {
                            String km = tabItem.get(Tag.km);
                            String kmString;
                            if (mIsDistKM) {
                                // Example: km "10" with a km preference gives "10" followed by the
                                // unit text from s3_06. Otherwise the combined text goes through
                                // showRightUnitDistance.
                                kmString = km + UtilsGeneral.getContext().getString(R.string.s3_06);
                            } else {
                                kmString = UtilsGeneral.showRightUnitDistance(km
                                        + UtilsGeneral.getContext().getString(R.string.s3_06));
                            }
                            // A label containing Start or Finish becomes S or F on the highlight
                            // pin and the full word on the normal pin; any other label is shown
                            // unchanged on both.
                            if (kmString.contains("Start")) {
                                contentToShowHighlight = "S";
                                contentToShowNormal = "Start";
                            } else if (kmString.contains("Finish")) {
                                contentToShowHighlight = "F";
                                contentToShowNormal = "Finish";
                            } else {
                                contentToShowHighlight = kmString;
                                contentToShowNormal = kmString;
                            }

                        } catch (IllegalArgumentException iae) {
                            ApplicoLogger.e(LOG_TAG, iae);
                        }
                        // Labels longer than one character use the wider template: "S" keeps the
                        // one-character view, while "Start" switches to the wider one.
                        if (contentToShowHighlight.length() > 1) {
                            highlightViewToDraw = mMarkerTipsHighLight_2_number;
                        }
                        if (contentToShowNormal.length() > 1) {
                            viewToDraw = mMarkerTipsNo_2_number;
                        }
                        TextView numTxtHighlight = (TextView) highlightViewToDraw.findViewById(R.id.num_txt);
                        TextView numTxtNor = (TextView) viewToDraw.findViewById(R.id.num_txt);
                        numTxtHighlight.setText(contentToShowHighlight);
                        numTxtNor.setText(contentToShowNormal);
                        // The highlight title is the entry title plus "highlight"; onMarkerClick
                        // relies on that suffix to tell the two members of a pair apart.
                        markerOptionsChoice = new MarkerOptions().title(tabItem.get(Tag.title) + "highlight")
                                .position(point)
                                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(getActivity(), highlightViewToDraw)))
                                .anchor(MARKER_ANCHOR_HORIZONTAL, MARKER_ANCHOR_VERTICAL);

                    } else if (tabName == TabName.Cheer) {
                        markerOptionsChoice = new MarkerOptions().title(tabItem.get(Tag.title) + "highlight")
                                .position(point)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.cheer_highlight))
                                .anchor(MARKER_ANCHOR_HORIZONTAL, MARKER_ANCHOR_VERTICAL);
                    }

                    MarkerOptions markerOptions;
                    // Only Tips set a normal label, so only tips get a rendered pin; other tabs
                    // use the icon resource chosen above.
                    if (!contentToShowNormal.equals("")) {
                        markerOptions = new MarkerOptions()
                                .title(tabItem.get(Tag.title))
                                .position(point)
                                .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(getActivity(),
                                        viewToDraw))).anchor(MARKER_ANCHOR_HORIZONTAL, MARKER_ANCHOR_VERTICAL);
                    } else {
                        markerOptions = new MarkerOptions().title(tabItem.get(Tag.title)).position(point)
                                .icon(BitmapDescriptorFactory.fromResource(markerIconResource))
                                .anchor(MARKER_ANCHOR_HORIZONTAL, MARKER_ANCHOR_VERTICAL);
                    }
                    // Adding the normal marker first and the highlight second puts highlights at
                    // odd indices for Tips and Cheer.
                    fullMarkerOptionsList.get(tabName).add(markerOptions);
                    if (markerOptionsChoice != null) {
                        fullMarkerOptionsList.get(tabName).add(markerOptionsChoice);
                    }
                }
            }

        }
        mFullMarkerOptionsList = fullMarkerOptionsList;
    }

    /**
     * Adds the course line to the map. It has to be called after every mMap.clear(), which removes
     * the line together with the markers. The colour is set on the shared PolylineOptions each
     * time.
     */
    private void showCourse() {
        ApplicoLogger.i(LOG_TAG, "showCourse");

        mMap.addPolyline(mCoursePolyline.color(getResources().getColor(R.color.course_race_path_color)));
    }

    /**
     * Draws one tab: its markers (with a highlighted pair for Tips and Cheer, all markers
     * otherwise), the course line, a camera jump at zoom 14 to the tab's first point, and the info
     * panel with the right adapter for Tips and Cheer. It does nothing until both the map and the
     * marker lists exist.
     */
    private void showMapDetail(TabName tabName) {
        ApplicoLogger.i(LOG_TAG, "showMapDetail with tabName = " + tabName);

        if ((mMap != null) && (mFullMarkerOptionsList != null)) {
            if (tabName.equals(TabName.Tips)) {
                // A saved position of 0 means none is stored yet; index 1 is the first highlight.
                if (UtilsGeneral.getCurrentTipPosition() == 0) {
                    drawMarkerNonClick_WithOut(1, tabName);
                } else {
                    drawMarkerNonClick_WithOut(UtilsGeneral.getCurrentTipPosition(), tabName);
                }
            } else if (tabName.equals(TabName.Cheer)) {
                if (UtilsGeneral.getCurrentCheerPosition() == 0) {
                    drawMarkerNonClick_WithOut(1, tabName);
                } else {
                    drawMarkerNonClick_WithOut(UtilsGeneral.getCurrentCheerPosition(), tabName);
                }
            } else {
                drawMarkerWC_WATER_NONCLICK(tabName);
            }

            setupMap();

            LatLng startPoint = null;
            if (mFullMarkerOptionsList.get(tabName).size() > 0) {
                if ((tabName == TabName.Tips) || (tabName == TabName.Cheer)) {
                    // Index 1 is the highlight of the first entry; the first pair always has both
                    // members, so index 1 exists whenever the list is non-empty.
                    startPoint = mFullMarkerOptionsList.get(tabName).get(1).getPosition();
                }
                if (startPoint == null) {
                    startPoint = mFullMarkerOptionsList.get(tabName).get(0).getPosition();
                }
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 14));
            }
            showCourse();
            switch (tabName) {
            case Tips:
                if (mCourseInfoView.getVisibility() == View.GONE) {
                    appearView(mCourseInfoView);
                }
                mViewPager.setAdapter(mTipsAdapter);
                break;
            case Cheer:
                if (mCourseInfoView.getVisibility() == View.GONE) {
                    appearView(mCourseInfoView);
                }
                mViewPager.setAdapter(mCheerAdapter);
                break;
            case WC:
            case Water:
            case Aid:
            case Video:
                if (mCourseInfoView.getVisibility() == View.VISIBLE) {
                    disappearView(mCourseInfoView);
                }
                break;

            default:
                break;
            }
            // Rebinding after the adapter change lets the indicator count the new pages.
            mViewPagerIndicator.setViewPager(mViewPager);
            switch (tabName) {
            case Tips:
                // Saved positions are highlight indices, so halving gives the page: index 5 gives
                // page 2.
                mViewPagerIndicator.setCurrentItem(UtilsGeneral.getCurrentTipPosition() / 2);
                break;
            case Cheer:
                mViewPagerIndicator.setCurrentItem(UtilsGeneral.getCurrentCheerPosition() / 2);
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        ApplicoLogger.i(LOG_TAG, "onTabChanged with tabId = " + tabId);

        if (mMap == null) {
            ApplicoLogger.e(LOG_TAG, "fail loading map");
        } else {
            TabName currentTab = TabName.valueOf(tabId);
            if (currentTab != TabName.Video) {
                mMap.clear();
                mVideoWebView.setVisibility(View.GONE);

                if (mVideoWebView.getVisibility() == View.VISIBLE) {
                    disappearView(mVideoWebView);
                }
                showMapDetail(currentTab);
            } else {
                if (mCourseInfoView.getVisibility() == View.VISIBLE) {
                    disappearView(mCourseInfoView);
                }
                mVideoWebView.setVisibility(View.VISIBLE);

                if (mVideoWebView.getVisibility() == View.GONE) {
                    appearView(mVideoWebView);
                }

            }
        }

    }

    /**
     * The fade starts and the visibility changes in the same step.
     */
    private void appearView(View view) {
        ApplicoLogger.i(LOG_TAG, "appearView with view = " + view);

        view.startAnimation(mFadeInAnimation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The view is set GONE as its fade-out starts.
     */
    private void disappearView(View view) {
        ApplicoLogger.i(LOG_TAG, "disappearView with view = " + view);

        view.startAnimation(mFadeOutAnimation);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onDestroy() {
        ApplicoLogger.i(LOG_TAG, "onDestroy");

        super.onDestroy();
        // When this screen is removed, the map fragment is found by the tag "mapfragment" and
        // removed, so it does not outlive this screen in the activity's fragment manager; it goes
        // with the activity otherwise.
        if (isRemoving()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            mMapFragment = (SupportMapFragmentCustom) getActivity().getSupportFragmentManager().findFragmentByTag(
                    "mapfragment");
            ft.remove(mMapFragment);
            ft.commit();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page p shows entry p, whose highlight marker sits at index 2p+1; page 3, for example,
        // gives index 7. The camera pans there, the index is saved for the tab, and the markers
        // are redrawn with that entry highlighted. Any tab other than Tips saves into the cheer
        // position.
        ApplicoLogger.i(LOG_TAG, "onPageSelected with position = " + position);

        // index of the highlight marker for this page
        int i = position * 2 + 1;
        if (mTabHost != null) {
            TabName currentTab = TabName.valueOf(mTabHost.getCurrentTabTag());
            LatLng posLatLng = mFullMarkerOptionsList.get(currentTab).get(i).getPosition();
            ApplicoLogger.d(LOG_TAG, "animateCamera with position = " + posLatLng);

            mMap.animateCamera(CameraUpdateFactory.newLatLng(posLatLng));
            if (currentTab == TabName.Tips) {
                UtilsGeneral.saveCurrentTipPostion(i);
                drawMarkerNonClick_WithOut(UtilsGeneral.getCurrentTipPosition(), currentTab);
            } else {
                UtilsGeneral.saveCurrentCheerPostion(i);
                drawMarkerNonClick_WithOut(UtilsGeneral.getCurrentCheerPosition(), currentTab);
            }
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        ApplicoLogger.i(LOG_TAG, "onMarkerClick with marker.getTitle = " + marker.getTitle());

        TabName currentTab = TabName.valueOf(mTabHost.getCurrentTabTag());

        switch (currentTab) {
        case Tips:
        case Cheer:
            mCourseInfoView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mFullMarkerOptionsList.get(TabName.valueOf(mTabHost.getCurrentTabTag())).size(); i++) {
                MarkerOptions markerOption = mFullMarkerOptionsList
                        .get(TabName.valueOf(mTabHost.getCurrentTabTag())).get(i);

                ApplicoLogger.d(LOG_TAG, "markerOption.getTitle = " + markerOption.getTitle());

                if (marker.getTitle().equals(markerOption.getTitle())) {
                    ApplicoLogger.d(LOG_TAG, "marker equal markerOption");

                    // A clicked highlight passes its even partner i-1, which
                    // drawMarkerNonClick_WithOut raises back to i. A clicked normal marker at i
                    // passes i+1, its own highlight, so a normal at 4 shows highlight 5.
                    if (marker.getTitle().contains("highlight")) {
                        drawMarkerNonClick_WithOut(i - 1, TabName.valueOf(mTabHost.getCurrentTabTag()));
                    } else {
                        drawMarkerNonClick_WithOut(i + 1, TabName.valueOf(mTabHost.getCurrentTabTag()));
                    }

                    // i/2 is the entry's page for either member of the pair: 4 and 5 both give
                    // page 2.
                    mViewPager.setCurrentItem(i / 2, true);
                    if (currentTab == TabName.Tips) {
                        UtilsGeneral.saveCurrentTipPostion(i);
                    } else {
                        UtilsGeneral.saveCurrentCheerPostion(i);
                    }
                    marker.remove();
                }
            }
            return true;
        default:
            return false;
        }
    }

    /**
     * Redraws a tab with one entry highlighted. It clears the map, adds the normal marker of every
     * other entry, re-adds the course line, then adds the chosen highlight and opens its info
     * window. An index past the end falls back to 1, and an even index is raised to odd. Example
     * with 8 markers and index 4: position 5, so normals 0, 2 and 6 are drawn and highlight 5 goes
     * on top; index 9 would give 1.
     */
    private void drawMarkerNonClick_WithOut(final int idxMarkerhighlight, TabName tabName) {
        ApplicoLogger.i(LOG_TAG, String.format("drawMarkerNonClick_WithOut with drawMarkerNonClick_WithOut = %d tabName = %s", idxMarkerhighlight, tabName));

        if (mFullMarkerOptionsList != null) {
            int size = mFullMarkerOptionsList.get(tabName).size();
            int position;
            if (idxMarkerhighlight >= size) {
                position = 1;
            } else {
                position = idxMarkerhighlight;
            }
            // highlight markers sit at odd indices
            if (position % 2 == 0) {
                position++;
            }

            mMap.clear();
            for (int i = 0; i < mFullMarkerOptionsList.get(tabName).size(); i++) {
                MarkerOptions markerOption = mFullMarkerOptionsList.get(tabName).get(i);

                // Skips both members of the highlighted entry; of the remaining markers, only the
                // even (normal) ones are drawn.
                if ((i / 2) != (position / 2)) {
                    if ((i % 2) == 0) {
                        Log.d("CourseSreen", "Number non highlight" + String.valueOf(i));
                        mMap.addMarker(markerOption);
                    }
                }
            }
            // The line is drawn after the clear and before the highlight marker.
            showCourse();
            Log.d("CourseSreen", "Number highlight" + String.valueOf(position));

            MarkerOptions markerOption = mFullMarkerOptionsList.get(tabName).get(position);
            mMap.addMarker(markerOption).showInfoWindow();

        }
    }

    /**
     * For the plain tabs every marker is drawn and none is highlighted.
     */
    private void drawMarkerWC_WATER_NONCLICK(TabName tabName) {
        ApplicoLogger.i(LOG_TAG, "drawMarkerWC_WATER_NONCLICK with tabName = " + tabName);

        mMap.clear();
        for (int i = 0; i < mFullMarkerOptionsList.get(tabName).size(); i++) {
            MarkerOptions markerOption = mFullMarkerOptionsList.get(tabName).get(i);
            mMap.addMarker(markerOption);
        }
    }

    /**
     * Loads the JSON on a worker thread; the Boolean parameter picks the full course (true) or the
     * half course.
     */
    public class LoadDataForCourseScreen extends AsyncTask<Boolean, Boolean, Void> {
        private String CourseContent;
        private String content;

        @Override
        protected Void doInBackground(Boolean... params) {
            ApplicoLogger.i(LOG_TAG, "doInBackground with params = " + params);

            // Only the first parameter is read.
            boolean isFull = params[0];
            content = UtilsGeneral.loadDataDestription(getString(R.string.s0_03));
            CourseContent = UtilsGeneral.loadDataDestription(getString(R.string.item_coursedata));
            loadCourseDependOnKind(content, CourseContent, isFull);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ApplicoLogger.i(LOG_TAG, "onPostExecute with result = " + result);

            super.onPostExecute(result);
            mSpinner.setVisibility(View.GONE);
            if (mTabHost != null) {
                // Re-selects the index that is already current, then draws the matching tab
                // directly through showMapDetail.
                mTabHost.setCurrentTab(mTabHost.getCurrentTab());
                if (TabName.Tips.ordinal() == mTabHost.getCurrentTab()) {
                    showMapDetail(TabName.Tips);
                } else if (TabName.Cheer.ordinal() == mTabHost.getCurrentTab()) {
                    showMapDetail(TabName.Cheer);
                } else if (TabName.Video.ordinal() == mTabHost.getCurrentTab()) {
                    showMapDetail(TabName.Video);
                } else if (TabName.Water.ordinal() == mTabHost.getCurrentTab()) {
                    showMapDetail(TabName.Water);
                } else if (TabName.WC.ordinal() == mTabHost.getCurrentTab()) {
                    showMapDetail(TabName.WC);
                }
            }
        }
    }

    /**
     * Tries the YouTube app through its vnd.youtube scheme; if no activity handles that, it opens
     * the watch page on the website instead.
     */
    public void watchYoutubeVideo(String id) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
            startActivity(intent);
        }
    }

    private void setupMap() {
        ApplicoLogger.i(LOG_TAG, "setupMap");

        // Zoom buttons are turned off on each tab draw from showMapDetail.
        mMap.getUiSettings().setZoomControlsEnabled(false);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so touches are not consumed.
        return false;
    }

    /**
     * Renders a detached view to a bitmap for a marker icon. It gives the view wrap-content
     * params, measures and lays it out against the screen size, then draws it onto an ARGB_8888
     * bitmap of the measured size. The view's current text is captured, which is why the shared
     * templates can be reused for each marker. It needs mMainControlling for the display metrics.
     */
    public Bitmap createDrawableFromView(Context context, View view) {
        ApplicoLogger.i(LOG_TAG, "createDrawableFromView with view = " + view);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mMainControlling.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onDialogButtonClicked(final int whichButton, Utility.DIALOG_TYPE dialogType) {
        ApplicoLogger.i(LOG_TAG, String.format("onDialogButtonClicked with whichButton = %d dialogType = %s", whichButton, dialogType));

        super.onDialogButtonClicked(whichButton, dialogType);
        if (isAdded()) {
            if (dialogType.equals(Utility.DIALOG_TYPE.COURSE_SCREEN_SHOW_FIRSTTIME) && (whichButton == DialogInterface.BUTTON_POSITIVE)) {
                new LoadDataForCourseScreen().execute(UtilsGeneral.isFullMarathon());
            }

            else if (dialogType.equals(Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION) && (whichButton == ThreeButtonAlertDialogFragment.DIALOG_POSITIVE_OPTION_2)) {
                mMainControlling.switchFullHalf(false);
                new LoadDataForCourseScreen().execute(UtilsGeneral.isFullMarathon());

            } else if (dialogType.equals(Utility.DIALOG_TYPE.GOALTIME_THREE_OPTION) && (whichButton == ThreeButtonAlertDialogFragment.DIALOG_POSITIVE_OPTION_1)) {
                mMainControlling.switchFullHalf(true);
                new LoadDataForCourseScreen().execute(UtilsGeneral.isFullMarathon());
            }
        }
    }

}
