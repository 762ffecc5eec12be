/*
 * Fragment that builds the app's side navigation menu from the side_menu array in the controller's
 * app config and turns row taps into content switches or external intents. onCreateView restores
 * the shared MainControlling and parses the config with initIconId. It then wires the fixed layout
 * rows in initLayoutComponenent, which ends by running initLayoutFromAppConfig. A row is shown
 * only when its Tag name appears as a name_key in iconIds, and some rows also depend on full/half
 * marathon mode or controller flags. onClick and setItemBeChoice share beOldChoice so the previous
 * highlight is cleared before a new row is highlighted. initIconId has to run before the layout
 * setup, because that setup reads iconIds.
 */
package com.telvedex.nycmarathon.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.data.objects.SideMenuItem;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.myasics.view.DistanceToggleButton;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.util.TextViewCustom_NormalCharacter;
import com.telvedex.nycmarathon.util.Utils;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SideMenuActivity extends Fragment implements View.OnClickListener {
	private static final String TAG = SideMenuActivity.class.getSimpleName();
	
	// NOTE : gson library might be handy for this
	public enum Tag {
		/**
		 * The constant names double as JSON keys: side_menu names the top-level array of sections,
		 * and icon, name_key, full_marathon_only and link_url are read from each item inside it.
		 * Because this enum does not override toString, Tag.x.toString() yields exactly "x".
		 */
		side_menu,
		icon, name_key, full_marathon_only, link_url,
		hide_gear_items,
		marathon_date_end_time,
		
		/**
		 * These constants are compared with the name_key values of config items through iconIds,
		 * so a row appears only if some item carries that exact name_key. Renaming a constant
		 * without changing the config hides its row.
		 */
		s0_36,
		s0_01,
		s0_02,
		s0_03,
		s0_92,
		s0_46,
		s0_43,
		
		s0_04,
		s0_05,
		s0_37,
		s0_44,
		s0_45,
		
		/**
		 * menu_gear_packlist_banner1 decides whether lnPacklistBanner_1 is shown, subject to the
		 * toShowBannerPacklist override at the end of initLayoutFromAppConfig.
		 */
		menu_gear_packlist_banner2,
		menu_gear_packlist_banner1,
		
		s0_06,
		s0_42,
		s0_08,
		s0_39,
		
		s0_41,
		s0_38,
		s15_01;
	}
	private LinearLayout lnTop, lnRace, lnGoalTime, lnCourse, lnPackList, lnNutrition, lnRecovery, lnGear,lnRaceDayDetail;
	private ImageView imageicon;
	private LinearLayout lnTweet, lnLikeInFace, lnNewsletter, lnSlideshow, lnLive;
	private LinearLayout lnTopIcon;
	private LinearLayout lnTellAFriend;
	private LinearLayout lnOffice;
	private Intent myAsicsintent;
	private LinearLayout lnInstallMyAsics, lnMyACICS;
	private TextViewCustom_NormalCharacter tvInstallMyAsics;
	private LinearLayout lnInstagram;
	private LinearLayout lnFullHalf;
	private LinearLayout lnPacklistBanner_1;
	private DistanceToggleButton tgfullhalf;
	private LinearLayout lnPaceYourRace;
	
	/**
	 * Maps each config name_key to the drawable id resolved from its icon file name. The presence
	 * of a key, not its value, decides visibility, so an unresolved drawable stored as 0 still
	 * counts as present.
	 */
	private Map<String, Integer> iconIds;

	/**
	 * The row last drawn with the highlight color, so onClick and setItemBeChoice can reset it to
	 * the plain background before highlighting another.
	 */
	private View beOldChoice;

	private static final int RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT = R.color.sidemenu_item_bechoice;

	/**
	 * Items of the three config sections in config order, built only when side_menu holds exactly
	 * three arrays; otherwise they keep their previous value and setupMenuItems returns early.
	 * onClick reads section1's third item for the pace link.
	 */
	private List<SideMenuItem> section1;
	private List<SideMenuItem> section2;
	private List<SideMenuItem> section3;
	
	private static final String ASICS_PACKAGE_NAME = "com.telvedex.myasics";

	/**
	 * Shared controller: it receives content switches, holds the config JSON, URLs and flags read
	 * here, and is restored in onCreateView because the no-argument constructor leaves it unset.
	 */
	private MainControlling mMainControlling;

	/**
	 * Hands in the controller directly; a fragment re-created by the system goes through the
	 * no-argument constructor instead.
	 */
	public SideMenuActivity(MainControlling main) {
		this.mMainControlling = main;
	}
	
	/**
	 * Android re-instantiates fragments through a public no-argument constructor, so
	 * mMainControlling stays null here until onCreateView restores it.
	 */
	public SideMenuActivity() {
		ApplicoLogger.i(TAG, "SideMenuActivity constructor");		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Restore first: every later step, starting with reading jsAppConfigData, dereferences
		// mMainControlling.
		mMainControlling = TrackUtils.restoreMainControlling(mMainControlling, this);
		View view = inflater.inflate(R.layout.sidemenu_lv, container, false);
		// initIconId must finish before initLayoutComponenent, which reads iconIds for icons and
		// visibility. A JSONException is only logged, so layout setup still runs with whatever
		// entries were parsed before the failure, and rows whose keys are missing stay hidden.
		try {
			initIconId(mMainControlling.jsAppConfigData);
		} catch (JSONException e) {
			ApplicoLogger.e(TAG, e);
		}

		initLayoutComponenent(view);

		// Gives the race row the plain background, which is the same color that onClick and
		// setItemBeChoice restore when a row loses the highlight.
		lnRace.setBackgroundResource(R.color.bluebackground);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ApplicoLogger.d(TAG, "onViewCreated");
		// When PREFS_RUNNING_MODE is stored as true it is passed on; when it is false or absent,
		// true is passed, so the controller's mode is set each time the view is created.
		if (LocalData.getBoolean("PREFS_RUNNING_MODE", false)) {
			mMainControlling.switchFullHalf(LocalData.getBoolean("PREFS_RUNNING_MODE", false));
		} else {
			mMainControlling.switchFullHalf(true);
		}
	}
	
	/**
	 * Builds one generated row per parsed section item and appends it to the matching section
	 * container. baseId counts up from 1000000000 across all three sections, so ids keep rising
	 * from one section to the next. Returns at once unless initIconId built all three lists.
	 */
	private void setupMenuItems(View view) {
		if (section1 == null || section2 == null || section3 == null) {
			return;
		}
		
		int baseId = 1000000000;
		
		LinearLayout containerSection1 = (LinearLayout) view.findViewById(R.id.ln_sidemenu_section1);
		
		for (int i = 0; i < section1.size(); i++) {
			SideMenuItem smi = section1.get(i);
			
			int iconId = iconIds.get(smi.name_key);
			LinearLayout lvItem = createSideMenuItemView(baseId++, iconId, smi.name_key);
			 
			containerSection1.addView(lvItem);
		}
		
		LinearLayout containerSection2 = (LinearLayout) view.findViewById(R.id.ln_sidemenu_section2);
		
		for (int i = 0; i < section2.size(); i++) {
			SideMenuItem smi = section2.get(i);
			
			int iconId = iconIds.get(smi.name_key);
			LinearLayout lvItem = createSideMenuItemView(baseId++, iconId, smi.name_key);
			 
			containerSection2.addView(lvItem);
		}
		
		LinearLayout containerSection3 = (LinearLayout) view.findViewById(R.id.ln_sidemenu_section3);
			
		for (int i = 0; i < section3.size(); i++) {
			SideMenuItem smi = section3.get(i);
				
			int iconId = iconIds.get(smi.name_key);
			LinearLayout lvItem = createSideMenuItemView(baseId++, iconId, smi.name_key);
				 
			containerSection3.addView(lvItem);
		}
	}
	
	/**
	 * Builds a horizontal row 50 pixels tall on the blue background, holding a 50 by 50 pixel icon
	 * padded 10 pixels on each side and then a label; LayoutParams sizes here are raw pixels. The
	 * label is the text of resource nameResId, and that text is looked up again in iconIds for the
	 * icon, so a label with no entry throws NullPointerException on unboxing. The row is returned
	 * GONE and stays hidden until something shows it.
	 */
	private LinearLayout createSideMenuItemView(int id, int nameResId, String nameKey) {
		Context context = getActivity();
		String menuLabel = getString(nameResId);
		int imageResourceId = iconIds.get(menuLabel);

		LinearLayout lvItem = new LinearLayout(context);
		lvItem.setId(id++);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, // width,
				50);
		lvItem.setLayoutParams(lvParams);
		lvItem.setBackgroundColor(getResources().getColor(R.color.bluebackground));
		lvItem.setOrientation(LinearLayout.HORIZONTAL);
		lvItem.setVisibility(View.GONE);
		
		ImageView iv = new ImageView(context);
		lvItem.addView(iv);
		iv.setId(id++);
		iv.setImageResource(imageResourceId);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(50,50);
		iv.setLayoutParams(imgParams);
		iv.setPadding(10, 10, 10, 10);		
		
		TextViewCustom_NormalCharacter tv = new TextViewCustom_NormalCharacter(context);
		lvItem.addView(tv);
		tv.setId(id++);
		ViewGroup.LayoutParams lLayoutParams = new ViewGroup.LayoutParams(
				0, // width,
				ViewGroup.LayoutParams.FILL_PARENT);
		tv.setLayoutParams(lLayoutParams);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(10, 10, 10, 10);
		
		tv.setText(menuLabel);
		tv.setTextColor(getResources().getColor(R.color.solid_white));
		tv.setTextSize(getResources().getDimension(R.dimen.textSize_standard));
		
		return lvItem;
	}

	/**
	 * Finds every fixed row of the inflated layout, routes its clicks to this fragment's onClick,
	 * replaces icons named in iconIds and finally sets visibility. It must run after initIconId,
	 * because both the icon blocks and the visibility pass read iconIds.
	 */
	private void initLayoutComponenent(View view) {
		ApplicoLogger.i(TAG, "initLayoutComponenent with view = " + view);
		
		tgfullhalf = (DistanceToggleButton) view.findViewById(R.id.distanceTBFullHalf);
		lnTopIcon = (LinearLayout) view.findViewById(R.id.lnTopIcon);
		lnTopIcon.setOnClickListener(this);

		// tgfullhalf has to be assigned before this call, since the helper writes straight to it.
		ToChangeToogleButtonStatus(UtilsGeneral.isFullMarathon());
		lnFullHalf = (LinearLayout) view.findViewById(R.id.lnFullHalf);

		// A tap during a tracked run is undone: the toggle goes back to its previous state and a
		// toast shows s0_68. Otherwise the controller switches distance and visibility is
		// recomputed, because the Live and pace rows depend on UtilsGeneral.isFullMarathon().
		tgfullhalf.setListener(new DistanceToggleButton.DistanceToggleButtonListener() {
			
			@Override
			public void onClick() {
				ApplicoLogger.v(TAG, "onClick tgfullhalf");
				boolean isChecked = tgfullhalf.isChecked();
				boolean isTrackingRun = (Boolean) LocalData.load("PREFS_IS_TRACKING_RUNNING", LocalData.TYPE_BOOLEAN);
				
				ApplicoLogger.d(TAG, String.format("isChecked = %b isTrackingRun = %b", isChecked, isTrackingRun));
				if (isTrackingRun) {
					// isChecked already holds the state the tap produced, so negating it restores
					// the state from before the tap.
					tgfullhalf.setChecked(!isChecked);
					Toast.makeText(getActivity(), R.string.s0_68, Toast.LENGTH_LONG).show();
				} else {
					mMainControlling.switchFullHalf(isChecked);
					initLayoutFromAppConfig();
				}				
			}
		});

		lnInstallMyAsics = (LinearLayout) view.findViewById(R.id.ln_sidemenu_install_my_asics);
		lnInstallMyAsics.setOnClickListener(this);

		tvInstallMyAsics = (TextViewCustom_NormalCharacter) view.findViewById(R.id.my_asics_title);
		myAsicsintent = getActivity().getPackageManager().getLaunchIntentForPackage(ASICS_PACKAGE_NAME);
		if (myAsicsintent == null) {
			myAsicsintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ASICS_PACKAGE_NAME));
			tvInstallMyAsics.setText(R.string.s0_91);
		}

		lnTop = (LinearLayout) view.findViewById(R.id.ln_sidemenu_top);
		lnTop.setOnClickListener(this);

		lnRace = (LinearLayout) view.findViewById(R.id.ln_sidemenu_race);
		lnRace.setOnClickListener(this);

		lnGoalTime = (LinearLayout) view.findViewById(R.id.ln_sidemenu_goaltime);
		lnGoalTime.setOnClickListener(this);

		lnCourse = (LinearLayout) view.findViewById(R.id.ln_sidemenu_course);
		lnCourse.setOnClickListener(this);

		lnSlideshow = (LinearLayout) view.findViewById(R.id.ln_sidemenu_slideshow);
		lnSlideshow.setOnClickListener(this);

		lnLive = (LinearLayout) view.findViewById(R.id.ln_sidemenu_live);
		lnLive.setOnClickListener(this);

		lnPackList = (LinearLayout) view.findViewById(R.id.ln_sidemenu_packlist);
		lnPackList.setOnClickListener(this);

		lnNutrition = (LinearLayout) view.findViewById(R.id.ln_sidemenu_nutrition);
		lnNutrition.setOnClickListener(this);
		
		TextViewCustom_NormalCharacter txtRecovery = (TextViewCustom_NormalCharacter) view.findViewById(R.id.menu_recovery_txt);
		// The recovery row's label comes from the controller, based on the marathon end date from
		// Utils.
		txtRecovery.setText(mMainControlling.getContentPrepareORecovery(Utils.getDateMarathonEnd()));

		lnRecovery = (LinearLayout) view.findViewById(R.id.ln_sidemenu_recovery);
		lnRecovery.setOnClickListener(this);

		lnGear = (LinearLayout) view.findViewById(R.id.ln_sidemenu_gear);
		lnGear.setOnClickListener(this);
		
		lnPacklistBanner_1 = (LinearLayout) view.findViewById(R.id.ln_packlist_banner1);
		lnPacklistBanner_1.setOnClickListener(this);

		lnRaceDayDetail = (LinearLayout) view.findViewById(R.id.ln_sidemenu_racedaydetail);
		lnRaceDayDetail.setOnClickListener(this);

		lnMyACICS = (LinearLayout) view.findViewById(R.id.ln_sidemenu_myascis);
		lnMyACICS.setOnClickListener(this);
		
		// tab social
		lnTweet = (LinearLayout) view.findViewById(R.id.ln_sidemenu_tweet);
		lnTweet.setOnClickListener(this);

		lnLikeInFace = (LinearLayout) view.findViewById(R.id.ln_sidemenu_likeinface);
		lnLikeInFace.setOnClickListener(this);

		lnTellAFriend = (LinearLayout) view.findViewById(R.id.ln_sidemenu_tellafriend);
		lnTellAFriend.setOnClickListener(this);

		lnOffice = (LinearLayout) view.findViewById(R.id.ln_sidemenu_offical);
		lnOffice.setOnClickListener(this);

		lnInstagram = (LinearLayout) view.findViewById(R.id.ln_sidemenu_instagram);
		lnInstagram.setOnClickListener(this);

		lnNewsletter = (LinearLayout) view.findViewById(R.id.ln_sidemenu_newsletter);
		lnNewsletter.setOnClickListener(this);

		lnPaceYourRace = (LinearLayout) view.findViewById(R.id.ln_sidemenu_paceyourrace);
		lnPaceYourRace.setOnClickListener(this);
		
		// This applies PREFS_SUBCRIBE_SHOW, but initLayoutFromAppConfig, called at the end of this
		// method, sets the row again from the s0_38 entry, so that later check decides its
		// visibility on first layout.
		if (LocalData.getBoolean("PREFS_SUBCRIBE_SHOW", true)) {
			lnNewsletter.setVisibility(View.VISIBLE);
		} else {
			lnNewsletter.setVisibility(View.GONE);
		}

		// get each icon
		if (iconIds.containsKey(Tag.s0_36.toString())) {
			// Each icon is replaced only when the config lists that key; otherwise the image from
			// the layout stays. imageicon only holds each found view until the next block reuses
			// it.
			imageicon = (ImageView) view.findViewById(R.id.menu_top);
			imageicon.setImageResource(iconIds.get(Tag.s0_36.toString()));
		}
		if (iconIds.containsKey(Tag.s0_01.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_race);
			imageicon.setImageResource(iconIds.get(Tag.s0_01.toString()));
		}
		if (iconIds.containsKey(Tag.s0_02.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_target);
			imageicon.setImageResource(iconIds.get(Tag.s0_02.toString()));
		}
		if (iconIds.containsKey(Tag.s0_03.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_course);
			imageicon.setImageResource(iconIds.get(Tag.s0_03.toString()));
		}
		if (iconIds.containsKey(Tag.s0_46.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_slideshow);
			imageicon.setImageResource(iconIds.get(Tag.s0_46.toString()));
		}
		
		if (iconIds.containsKey(Tag.s0_92.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_paceyourrace);
			imageicon.setImageResource(iconIds.get(Tag.s0_92.toString()));
		}
		
		if (iconIds.containsKey(Tag.s0_43.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_raceday);
			imageicon.setImageResource(iconIds.get(Tag.s0_43.toString()));
		}
		if (iconIds.containsKey(Tag.s15_01.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_live);
			imageicon.setImageResource(iconIds.get(Tag.s15_01.toString()));
		}
		
		if (iconIds.containsKey(Tag.s0_04.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_packlist);
			imageicon.setImageResource(iconIds.get(Tag.s0_04.toString()));
		}
		if (iconIds.containsKey(Tag.s0_05.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_nutrition);
			imageicon.setImageResource(iconIds.get(Tag.s0_05.toString()));
		}
		if (iconIds.containsKey(Tag.s0_37.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_recovery);
			imageicon.setImageResource(iconIds.get(Tag.s0_37.toString()));
		}		
		// The gear icon comes from s0_45, while the gear row's visibility also depends on
		// mIsHideGearItems and on the banner mode.
		if (iconIds.containsKey(Tag.s0_45.toString())) {
			imageicon = (ImageView) view.findViewById(R.id.menu_gear);
			imageicon.setImageResource(iconIds.get(Tag.s0_45.toString()));
		}
		// Runs last because it dereferences every row field assigned above.
		initLayoutFromAppConfig();
	}
	
	/**
	 * Shows each fixed row whose Tag key has an iconIds entry and hides the rest. It is run again
	 * after each accepted distance toggle, so the checks that also need
	 * UtilsGeneral.isFullMarathon() follow the current mode.
	 */
	private void initLayoutFromAppConfig()
	{	
		ApplicoLogger.i(TAG, "initLayoutFromAppConfig");		
		// Only makes the full/half toggle row visible; nothing in this method hides it again.
		if(!UtilsGeneral.isFullMarathonOnly()){			
			lnFullHalf.setVisibility(View.VISIBLE);
		}

		if (iconIds.get(Tag.s0_36.toString()) != null) {
			lnTop.setVisibility(View.VISIBLE);
		}
		else {
			lnTop.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_01.toString()) != null) {
			lnRace.setVisibility(View.VISIBLE);
		}
		else {
			lnRace.setVisibility(View.GONE);
		}
			
		if (iconIds.get(Tag.s0_02.toString()) != null) {
			lnGoalTime.setVisibility(View.VISIBLE);			
		}
		else {
			lnGoalTime.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_03.toString()) != null) {
			lnCourse.setVisibility(View.VISIBLE);
		}
		else {
			lnCourse.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_46.toString()) != null) {
			lnSlideshow.setVisibility(View.VISIBLE);
		}
		else {
			lnSlideshow.setVisibility(View.GONE);
		}

		// Like the pace row below, Live needs both a config entry and full-marathon mode, so in
		// half mode it is hidden even when configured.
		if (iconIds.get(Tag.s15_01.toString()) != null && UtilsGeneral.isFullMarathon()) {
			lnLive.setVisibility(View.VISIBLE);
		}
		else {
			lnLive.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_43.toString()) != null) {
			lnRaceDayDetail.setVisibility(View.VISIBLE);
		}
		else {
			lnRaceDayDetail.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_04.toString()) != null) {
			lnPackList.setVisibility(View.VISIBLE);
		}
		else {
			lnPackList.setVisibility(View.GONE);
		}

		if (iconIds.get(Tag.s0_05.toString()) != null) {
			lnNutrition.setVisibility(View.VISIBLE);
		}
		else {
			lnNutrition.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_37.toString()) != null) {
			lnRecovery.setVisibility(View.VISIBLE);
		}
		else {
			lnRecovery.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_06.toString()) != null) {
			lnTweet.setVisibility(View.VISIBLE);
		}
		else {
			lnTweet.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_42.toString()) != null) {
			lnLikeInFace.setVisibility(View.VISIBLE);
		}
		else {
			lnLikeInFace.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_08.toString()) != null) {
			lnTellAFriend.setVisibility(View.VISIBLE);
		}
		else {
			lnTellAFriend.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_39.toString()) != null) {
			lnMyACICS.setVisibility(View.VISIBLE);
		}
		else{
			lnMyACICS.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_41.toString()) != null) {
			lnOffice.setVisibility(View.VISIBLE);
		}
		else {
			lnOffice.setVisibility(View.GONE);
		}
		 			
		if (iconIds.get(Tag.s0_44.toString()) != null) {
			lnInstagram.setVisibility(View.VISIBLE);
		} else {
			lnInstagram.setVisibility(View.GONE);
		}
		
		if (iconIds.get(Tag.s0_92.toString()) != null && UtilsGeneral.isFullMarathon()) {
			lnPaceYourRace.setVisibility(View.VISIBLE);
		}
		else {
			lnPaceYourRace.setVisibility(View.GONE);
		}
		// Gear also needs the controller's mIsHideGearItems to be false, before the banner
		// override below is applied.
		if (iconIds.get(Tag.s0_45.toString()) != null&& !mMainControlling.mIsHideGearItems) {
			ApplicoLogger.d(TAG, "lnGear.setVisibility(View.VISIBLE);");
			lnGear.setVisibility(View.VISIBLE);
		}
		else {
			lnGear.setVisibility(View.GONE);
		}
		
		
		if (iconIds.get(Tag.menu_gear_packlist_banner1.toString()) != null) {
			lnPacklistBanner_1.setVisibility(View.VISIBLE);
		} else {
			lnPacklistBanner_1.setVisibility(View.GONE);
		}
		
		// Sets the newsletter row from the config, overriding the PREFS_SUBCRIBE_SHOW result
		// applied in initLayoutComponenent.
		if (iconIds.get(Tag.s0_38.toString()) != null) {
			lnNewsletter.setVisibility(View.VISIBLE);
		} else {
			lnNewsletter.setVisibility(View.GONE);
		}
		
		// toShowBannerPacklist decides last for the gear and banner rows. A result of 1 keeps the
		// config result, 3 hides both, and 2 shows both even without config entries. Any other
		// value also keeps the config result. The method is called once for each comparison, up to
		// three times.
		if (mMainControlling.toShowBannerPacklist() == 1) {
			// keep the visibility taken from the app config
		} else if (mMainControlling.toShowBannerPacklist() == 3) {
			lnGear.setVisibility(View.GONE);
			ApplicoLogger.d(TAG, "lnGear.setVisibility(View.GONE); from 3");
			lnPacklistBanner_1.setVisibility(View.GONE);
		} else if (mMainControlling.toShowBannerPacklist() == 2) {
			lnGear.setVisibility(View.VISIBLE);
			lnPacklistBanner_1.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The install row only starts myAsicsintent and leaves the highlight and beOldChoice
		// unchanged.
		if (v.equals(lnInstallMyAsics)) {
			startActivity(myAsicsintent);
		} else {
			// The previous highlight is cleared first, and the tapped view receives it after the
			// branches below.
			if (beOldChoice != null) {
				beOldChoice.setBackgroundResource(R.color.bluebackground);
			}

			// lnTop and lnTopIcon lead to the same content. In most branches the title string goes
			// both into strMainContent and into switchContent, and setItemBeChoice compares
			// against these same strings.
			if (v.equals(lnTop) || v.equals(lnTopIcon)) {
				ApplicoLogger.v(TAG, "this onClick btnTop");
				mMainControlling.strMainContent = getString(R.string.s0_36);
				mMainControlling.switchContent(getString(R.string.s0_36));
			} else if (v.equals(lnRace)) {
				ApplicoLogger.v(TAG, "this onClick btnRace");
				mMainControlling.strMainContent = getString(R.string.s2_01);
				mMainControlling.switchContent(getString(R.string.s2_01));
			} else if (v.equals(lnGoalTime)) {
				ApplicoLogger.v(TAG, "this onClick btnGoalTime");
				mMainControlling.strMainContent = getString(R.string.s4_01);
				mMainControlling.switchContent(getString(R.string.s4_01));
			} else if (v.equals(lnCourse)) {
				ApplicoLogger.v(TAG, "this onClick btnCourse");
				mMainControlling.strMainContent = getString(R.string.s0_03);
				mMainControlling.switchContent(getString(R.string.s0_03));
			} else if (v.equals(lnSlideshow)) {
				ApplicoLogger.v(TAG, "this onClick btnSlideShow");
				mMainControlling.strMainContent = getString(R.string.s0_46);
				mMainControlling.switchContent(getString(R.string.s0_46));
			} else if (v.equals(lnLive)) {
				ApplicoLogger.v(TAG, "this onClick Live");
				// Chooses s0_98 when PREFS_FOLLOWER_BIB_NAME is stored and s15_01 otherwise. In
				// this branch strMainContent is written after switchContent, not before.
				int stringId;
				if (LocalData.getString("PREFS_FOLLOWER_BIB_NAME", null) != null) {
					stringId = R.string.s0_98;
				} else {
					stringId = R.string.s15_01;
				}
				mMainControlling.switchContent(getString(stringId));
				mMainControlling.strMainContent = getString(stringId);
				
			} else if (v.equals(lnPackList)) {
				ApplicoLogger.v(TAG, "this onClick btnPackList");
				mMainControlling.strMainContent = getString(R.string.s0_04);
				mMainControlling.switchContent(getString(R.string.s0_04));
			} else if (v.equals(lnNutrition)) {
				ApplicoLogger.v(TAG, "this onClick btnNutrition");
				mMainControlling.strMainContent = getString(R.string.s0_05);
				mMainControlling.switchContent(getString(R.string.s0_05));
			} else if (v.equals(lnRecovery)) {
				ApplicoLogger.v(TAG, "this onClick btnRecovery");

				mMainControlling.strMainContent = getString(R.string.s0_07);
				mMainControlling.switchContent(getString(R.string.s0_07));
			} else if (v.equals(lnRaceDayDetail)) {
				ApplicoLogger.v(TAG, "this onClick btnRaceDayDetail");
				mMainControlling.strMainContent = getString(R.string.s0_43);
				mMainControlling.switchContent(getString(R.string.s0_43));
			} else if (v.equals(lnGear)) {
				ApplicoLogger.v(TAG, "this onClick btnGear");
				mMainControlling.strMainContent = getString(R.string.item_gear);
				mMainControlling.switchContent(getString(R.string.item_gear));
			} else if (v.equals(lnTweet)) {
				ApplicoLogger.v(TAG, "this onClick btnTweet");
				mMainControlling.strMainContent = getString(R.string.s0_06);
				mMainControlling.switchContent(getString(R.string.s0_06));
			} else if (v.equals(lnLikeInFace)) {
				ApplicoLogger.v(TAG, "this onClick btnLikeInFace");
				// Opens the page for strFaceBookIdWeb without switching content, yet the row is
				// still highlighted after the branches.
				Utils.useFBToGoToMarathonPage(getActivity(), mMainControlling.strFaceBookIdWeb);

			} else if (v.equals(lnTellAFriend)) {//Call to Sent mail
				ApplicoLogger.v(TAG, "this onClick btnTellAFriend");
				// notLoadContent is set before the mail call. The body is s0_28 formatted with two
				// arguments, the subject s0_27 and strAppDownloadURL.
				mMainControlling.notLoadContent = true;
				String contentSend = String.format(getString(R.string.s0_28), getString(R.string.s0_27), mMainControlling.strAppDownloadURL);
								
				mMainControlling.callToSentMail(getString(R.string.s0_27), contentSend);
			} else if (v.equals(lnMyACICS)) {
				ApplicoLogger.v(TAG, "this onClick btnMyAcis");
				mMainControlling.strMainContent = getString(R.string.s0_39);
				mMainControlling.switchContent(getString(R.string.s0_39));
			} else if (v.equals(lnOffice)) {
				ApplicoLogger.v(TAG, "this onClick btnOffice");
				// This branch and the lnInstagram branch open a controller URL with ACTION_VIEW
				// instead of switching content.
				String Offical = mMainControlling.strOffWebSiteURL;
				Intent OfficalIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(Offical));
				startActivity(OfficalIntent);
			} else if (v.equals(lnPacklistBanner_1)) {
				mMainControlling.strMainContent = getString(R.string.shoefinder);
				mMainControlling.switchContent(getString(R.string.shoefinder));
			} else if (v.equals(lnNewsletter)) {
				ApplicoLogger.v(TAG, "this onClick btnNewsletter");
				mMainControlling.strMainContent = getString(R.string.s0_38);
				mMainControlling.switchContent(getString(R.string.s0_38));
			} else if (v.equals(lnInstagram)) {
				ApplicoLogger.v(TAG, "this onClick btnInstagram");
				String instagramUrl = mMainControlling.strInstagramUrl;
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
				startActivity(i);
			} else if (v.equals(lnPaceYourRace)) {
				ApplicoLogger.v(TAG, "this onClick btnPaceYourRace");
				// Reads the link of section1's third item, so this needs a three-section config
				// whose first section has at least three items; otherwise section1 is null or too
				// short and the call throws.
				String url = section1.get( 2).link_url;
				
				// a link that is not a web address names a string resource
				if (url != null && !url.startsWith("http")) {
					int urlId = getResources().getIdentifier(url, "string", getActivity().getApplicationContext().getPackageName());
					url = getString(urlId);
				}
				
				Intent paceIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(paceIntent);
			} 

			// Every tap except the install row ends here, so the tapped view is highlighted and
			// remembered even when it opened an external screen.
			v.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
			beOldChoice = v;
		}
	}

	/**
	 * Set layout item is choice for SideMenu
	 * 
	 * @param name
	 */
	public void setItemBeChoice(String name) {
		// Highlights the row whose title equals name, using the same strings onClick passes to
		// switchContent, and the first match wins. If nothing matches, the old row is cleared but
		// beOldChoice still refers to it. name must not be null, because compareTo is called on
		// it.
		ApplicoLogger.i(TAG, "setItemBeChoice with name = " + name);
		if (beOldChoice != null) {
			beOldChoice.setBackgroundResource(R.color.bluebackground);
		} 

		// compareTo returns 0 only when both strings have exactly the same characters.
		if (name.compareTo(getString(R.string.s0_36)) == 0) {
			lnTop.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
			beOldChoice = lnTop;
		}else
			if (name.compareTo(getString(R.string.s2_01)) == 0) {
				lnRace.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
				beOldChoice = lnRace;
			} else
				if (name.compareTo(getString(R.string.s4_01)) == 0) {
					lnGoalTime.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
					beOldChoice = lnGoalTime;
				} else
					if (name.compareTo(getString(R.string.s0_03)) == 0) {
						lnCourse.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
						beOldChoice = lnCourse;
					} else
							if (name.compareTo(getString(R.string.s15_01)) == 0) {
								lnLive.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
								beOldChoice = lnLive;
							} else
								if (name.compareTo(getString(R.string.s0_04)) == 0) {
									lnPackList.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
									beOldChoice = lnPackList;
								} else
									if (name.compareTo(getString(R.string.s0_43)) == 0) {
										lnRaceDayDetail.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
										beOldChoice = lnRaceDayDetail;
									} else
										if (name.compareTo(getString(R.string.s0_46)) == 0) {
											lnSlideshow.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
											beOldChoice = lnSlideshow;
										} else
											if (name.compareTo(getString(R.string.s0_06)) == 0) {
												lnTweet.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
												beOldChoice = lnTweet;
											} else
												if (name.compareTo(getString(R.string.s0_07)) == 0) {
													lnRecovery.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
													beOldChoice = lnRecovery;
												} else
													if (name.compareTo(getString(R.string.s0_39)) == 0) {
														lnMyACICS.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
														beOldChoice = lnMyACICS;
													} else
														if (name.compareTo(getString(R.string.s0_38)) == 0) {
															lnNewsletter.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
															beOldChoice = lnNewsletter;
														} else
															if (name.compareTo(getString(R.string.shoefinder)) == 0) {
																lnPacklistBanner_1.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
																beOldChoice = lnPacklistBanner_1;
															} else
																if (name.compareTo(getString(R.string.item_gear)) == 0) {
																	lnGear.setBackgroundResource(RES_COLOR_SIDEMENU_ITEM_BECHOICE_HIGHLIGHT);
																	beOldChoice = lnGear;
																}
		// Unlike initLayoutFromAppConfig, this uses the preference, so after a call here the
		// newsletter row follows PREFS_SUBCRIBE_SHOW rather than the s0_38 entry.
		if (LocalData.getBoolean("PREFS_SUBCRIBE_SHOW", true)) {
			lnNewsletter.setVisibility(View.VISIBLE);
		} else {
			lnNewsletter.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the side menu config into the icon map and, when it has three
	 * sections, into the three section lists.
	 * 
	 * @param data
	 * @throws JSONException 
	 */
	private void initIconId(JSONObject data) throws JSONException {
		ApplicoLogger.i(TAG, "initIconId with data = " + data);
		// A fresh map is built on every call, so a re-created view keeps no keys from an earlier
		// config. It is assigned before any parsing, so it is non-null even when parsing throws.
		iconIds = new HashMap<String, Integer>();
		JSONArray jsArray = data.getJSONArray(Tag.side_menu.toString());

		// use generic way, instead of hardcode
		for (int i = 0; i < jsArray.length(); i++) {
			// Every item of every section goes into iconIds, however many sections there are. A
			// later duplicate name_key overwrites the earlier id.
			JSONArray jsArrSubitem = jsArray.getJSONArray(i);
			for (int j = 0; j < jsArrSubitem.length(); j++) {
				JSONObject jsonitem = jsArrSubitem.getJSONObject(j);
				String namekey = jsonitem.getString(Tag.name_key.toString());
				String icon = jsonitem.getString(Tag.icon.toString());
				// The drawable name is the icon file name up to its first dot, so "menu_race.png"
				// gives "menu_race". An icon with no dot makes indexOf return -1, and subSequence
				// then throws. An unknown drawable name resolves to 0.
				int resID = getDrawableId("" + icon.subSequence(0, icon.indexOf(".")));
				iconIds.put(namekey, resID);
			}
		}
		
		// NOTE : make sure the side menu has only 3 sections
		if (jsArray.length() == 3) {
			JSONArray jsArrSection1 = jsArray.getJSONArray(0);
			section1 = new ArrayList<SideMenuItem>();
			
			for (int j = 0; j < jsArrSection1.length(); j++) {
				JSONObject jsonitem = jsArrSection1.getJSONObject(j);
				SideMenuItem item = new SideMenuItem();
				
				item.name_key = jsonitem.getString(Tag.name_key.toString());
				item.icon = jsonitem.getString(Tag.icon.toString());
				item.iconResId = getDrawableId("" + item.icon.subSequence(0, item.icon.indexOf(".")));
				
				// link_url and full_marathon_only are optional, and when they are absent the item
				// keeps whatever SideMenuItem sets by default. The section2 and section3 loops
				// below parse their items the same way.
				if (jsonitem.has(Tag.link_url.toString())) {
					item.link_url = jsonitem.getString(Tag.link_url.toString());
				}
				
				if (jsonitem.has(Tag.full_marathon_only.toString())) {
					item.full_marathon_only = jsonitem.getBoolean(Tag.full_marathon_only.toString());
				}
				
				section1.add(item);
			}
			
			JSONArray jsArrSection2 = jsArray.getJSONArray(1);
			section2 = new ArrayList<SideMenuItem>();
			
			for (int j = 0; j < jsArrSection2.length(); j++) {
				JSONObject jsonitem = jsArrSection2.getJSONObject(j);
				SideMenuItem item = new SideMenuItem();
				
				item.name_key = jsonitem.getString(Tag.name_key.toString());
				item.icon = jsonitem.getString(Tag.icon.toString());
				item.iconResId = getDrawableId("" + item.icon.subSequence(0, item.icon.indexOf(".")));
				
				if (jsonitem.has(Tag.link_url.toString())) {
					item.link_url = jsonitem.getString(Tag.link_url.toString());
				}
				 
				if (jsonitem.has(Tag.full_marathon_only.toString())) {
					item.full_marathon_only = jsonitem.getBoolean(Tag.full_marathon_only.toString());
				}	
				
				section2.add(item);
			}
			
			JSONArray jsArrSection3 = jsArray.getJSONArray(2);
			section3 = new ArrayList<SideMenuItem>();
				
			for (int j = 0; j < jsArrSection3.length(); j++) {
				JSONObject jsonitem = jsArrSection3.getJSONObject(j);
				SideMenuItem item = new SideMenuItem();
				
				item.name_key = jsonitem.getString(Tag.name_key.toString());
				item.icon = jsonitem.getString(Tag.icon.toString());
				item.iconResId = getDrawableId("" + item.icon.subSequence(0, item.icon.indexOf(".")));
				
				if (jsonitem.has(Tag.link_url.toString())) {
					item.link_url = jsonitem.getString(Tag.link_url.toString());
				}
				
				if (jsonitem.has(Tag.full_marathon_only.toString())) {
					item.full_marathon_only = jsonitem.getBoolean(Tag.full_marathon_only.toString());
				}	
				
				section3.add(item);
			}
		}
	}

	/**
	 * @param nameDrawable
	 * @return ID of drawables of items
	 */
	private int getDrawableId(String nameDrawable) {
		// getIdentifier returns 0 when no drawable of that name exists. getActivity() must be
		// non-null here, so this only works while the fragment is attached.
		return this.getResources().getIdentifier(nameDrawable, "drawable", getActivity().getPackageName());
	}
	
	/**
	 * Requires tgfullhalf, which initLayoutComponenent assigns; calling this before then throws
	 * NullPointerException.
	 */
	public void ToChangeToogleButtonStatus(boolean status) {
		tgfullhalf.setChecked(status);
	}
}
