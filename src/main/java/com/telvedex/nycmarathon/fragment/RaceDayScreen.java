/*
 * Builds the race-day information page at run time from JSON content. onViewCreated picks the
 * synced copy when it has a non-empty "contents" array and the bundled one otherwise. loadData
 * turns that copy into a list of Item objects, each with a title, an optional URL and a list of
 * per-language title and text blocks. showData then adds views for every item to the content
 * layout, in order. showData reads the list that loadData fills, so the two must run in that
 * order.
 */
package com.telvedex.nycmarathon.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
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
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Race Day Screen Fragment
 */
public class RaceDayScreen extends BaseFragment implements View.OnTouchListener
{
	/**
	 * The constant names double as the JSON keys read by loadData, through toString, and as the
	 * keys of each block's map.
	 */
	public enum Tag
	{
		raceday,
		item,
		text,
		title,
		blocs,
		contents,
		url
	}

	/**
	 * Vertical container that receives every generated view.
	 */
	private LinearLayout mContent;
	private List<Item> mRaceDayData;
	private MainControlling mMainControlling;


	/** Constructor */
	public RaceDayScreen()
	{
	}


	/**
	 * Link into the top screen
	 * 
	 * @param topScreen : top screen
	 */
	public RaceDayScreen(MainControlling topScreen)
	{
		mMainControlling = topScreen;
	}


	/** When creating class */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.raceday_layout, container, false );
		// The touch listener returns false, so touches are not consumed and scrolling and links
		// still receive them.
		view.setOnTouchListener( this );
		return view;
	}


	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		mMainControlling = TrackUtils.restoreMainControlling( mMainControlling, this );
		mContent = (LinearLayout) view.findViewById( R.id.content );
		// setPadding takes raw pixels, so this 100-pixel bottom gap is not scaled by screen
		// density.
		mContent.setPadding( 0, 0, 0, 100 );
		mContent.setOnTouchListener( this );

		try
		{
			// A parse error is only printed. showData still runs over whatever items were added
			// before the failure, because the list is created before parsing starts.
			// The content synced by ContentManager, or the asset copy until a sync has brought
			// race-day content.
			String synced = UtilsGeneral.ReadFromfile( "RaceDayDetails.json", true );
			// optJSONArray returns null when "contents" is missing or not an array. Either that or
			// an empty array sends loading to the bundled content named by R.string.s0_43.
			JSONArray syncedContents = synced.isEmpty() ? null : new JSONObject( synced ).optJSONArray( "contents" );
			loadData( syncedContents == null || syncedContents.length() == 0
					? UtilsGeneral.loadDataDestription( getString( R.string.s0_43 ) ) : synced );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
		}
		showData();
	}


	private void showData()
	{
		ApplicoLogger.i( LOG_TAG, "showData" );
		// Counts items from 1 to pick the numbered indicator image. From the sixth item on, the
		// switch falls to its default, so 7 items show images 1, 2, 3, 4, 5, 5, 5.
		int indicator = 1;
		ApplicoLogger.d( LOG_TAG, "mRaceDayData = " + mRaceDayData );
		for ( Item item : mRaceDayData )
		{
			ApplicoLogger.d( LOG_TAG, "item = " + item );

			TextViewCustom_BoldCharacter itemTitleTextView = new TextViewCustom_BoldCharacter( getActivity() );

			List<Map<Tag, String>> subItems = item.getContent();

			// One dimension drives all spacing. For a margin of 20 px, the separator gets side
			// margins of 33 and vertical margins of 10, the indicator gets side margins of 4, and
			// the title gets a left padding of 28.
			int margin = (int) getResources().getDimension( R.dimen.nutrition_margin );

			ImageView separatorImageView = new ImageView( getActivity() );
			LinearLayout.LayoutParams separatorLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			separatorLayout.gravity = Gravity.CENTER_HORIZONTAL;
			separatorLayout.setMargins( margin + 13, margin / 2, margin + 13, margin / 2 );
			separatorImageView.setBackgroundResource( R.drawable.nutrition_separator );
			separatorImageView.setLayoutParams( separatorLayout );

			FrameLayout itemTitleFrame = new FrameLayout( getActivity() );

			ImageView indicatorImageView = new ImageView( getActivity() );
			FrameLayout.LayoutParams indicatorLayout = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );

			int indicatorResource;

			switch ( indicator )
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

			indicatorLayout.gravity = Gravity.CENTER_VERTICAL;
			indicatorLayout.setMargins( margin / 5, 0, margin / 5, 0 );

			indicatorImageView.setImageResource( indicatorResource );
			indicatorImageView.setLayoutParams( indicatorLayout );
			indicatorImageView.setPadding( 0, 0, 5, 0 );

			itemTitleTextView.setText( item.getTitle() );
			itemTitleTextView.setPadding( margin + 8, 0, margin, 0 );
			itemTitleTextView.setTypeface( itemTitleTextView.getTypeface(), Typeface.BOLD );
			itemTitleTextView.setTextColor( getResources().getColor( R.color.solid_white ) );
			itemTitleTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
			// The indicator's layout params are reused, so both views are vertically centred with
			// the same margins. FrameLayout draws its children from the same origin, and the
			// title's extra left padding is what moves its text clear of the image.
			itemTitleTextView.setLayoutParams( indicatorLayout );

			itemTitleFrame.addView( indicatorImageView );
			itemTitleFrame.addView( itemTitleTextView );

			mContent.addView( itemTitleFrame );

			mContent.addView( separatorImageView );

			for ( Map<Tag, String> subItem : subItems )
			{
				ApplicoLogger.d( LOG_TAG, "subItem = " + subItem );

				TextViewCustom_BoldCharacter subItemTitleTextView = new TextViewCustom_BoldCharacter( getActivity() );

				// A block part absent in the current language has no map entry, so each part is
				// drawn only when present and an empty block adds nothing.
				if ( subItem.get( Tag.title ) != null )
				{
					subItemTitleTextView.setText( subItem.get( Tag.title ) );
					subItemTitleTextView.setPadding( margin + 14, 0, margin, 0 );
					subItemTitleTextView.setTextColor( getResources().getColor( R.color.solid_white ) );
					subItemTitleTextView.setTypeface( subItemTitleTextView.getTypeface(), Typeface.BOLD );
					subItemTitleTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
					mContent.addView( subItemTitleTextView );
				}

				String subItemText = subItem.get( Tag.text );

				if ( subItemText != null )
				{
					TextViewCustom_NormalCharacter subItemContentTextView = new TextViewCustom_NormalCharacter( getActivity() );
					// TextView applies the auto-link mask when setText runs, so the mask must be
					// set first for web addresses in the text to become links.
					subItemContentTextView.setAutoLinkMask( Linkify.WEB_URLS );
					subItemContentTextView.setText( subItemText );
					subItemContentTextView.setPadding( margin + 14, 0, margin, margin );
					subItemContentTextView.setTextColor( getResources().getColor( R.color.solid_white ) );
					subItemContentTextView.setLinkTextColor( getResources().getColor( R.color.solid_white ) );
					subItemContentTextView.setTypeface( subItemContentTextView.getTypeface(), Typeface.NORMAL );
					subItemContentTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
					mContent.addView( subItemContentTextView );
				}
			}

			if ( item.getUrl() != null && ! item.getUrl().isEmpty() )
			{
				TextViewCustom_NormalCharacter subItemUrlTextView =
						new TextViewCustom_NormalCharacter( getActivity() );
				subItemUrlTextView.setText( item.getUrl() );
				subItemUrlTextView.setLineSpacing( 1, 1.5f );
				// addLinks works on text that is already set, so it must come after setText.
				// Linkify.ALL also links phone numbers and email addresses, unlike the WEB_URLS
				// mask used for block text.
				Linkify.addLinks( subItemUrlTextView, Linkify.ALL );
				subItemUrlTextView.setPadding( margin + 14, margin / 2, margin, margin );
				subItemUrlTextView.setTextColor( getResources().getColor( R.color.solid_white ) );
				subItemUrlTextView.setLinkTextColor( getResources().getColor( R.color.solid_white ) );
				subItemUrlTextView.setTypeface( subItemUrlTextView.getTypeface(), Typeface.NORMAL );
				subItemUrlTextView.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );

				mContent.addView( subItemUrlTextView );
			}

			indicator++;

		}
	}


	/**
	 * getJSONArray throws when "contents" or an item's "blocs" is missing, which ends the parse.
	 * Items added before that point stay in mRaceDayData.
	 */
	private void loadData( String contentRaceDay ) throws JSONException
	{

		ApplicoLogger.i( LOG_TAG, "loadData with contentRaceDay = " + contentRaceDay );

		Log.i( LOG_TAG, contentRaceDay );

		String language = UtilsGeneral.getLanguageJsonItem();

		mRaceDayData = new ArrayList<Item>();

		Item item;

		JSONObject jsonContent = new JSONObject( contentRaceDay );

		JSONArray jsonArrayContent = jsonContent.getJSONArray( Tag.contents.toString() );

		for ( int i = 0; i < jsonArrayContent.length(); i++ )
		{
			item = new Item();

			JSONObject jsonitem = jsonArrayContent.getJSONObject( i );

			// An item without a title, or without one in the current language, keeps a null
			// title, and its header is shown empty.
			if ( UtilsGeneral.isExistKeyInJSONData( jsonitem, Tag.title.toString() ) )
			{
				item.setTitle( jsonitem.getJSONObject( Tag.title.toString() )
						.optString( language, null ) );
			}

			if ( UtilsGeneral.isExistKeyInJSONData( jsonitem, Tag.url.toString() ) )
			{
				// The url is read as one plain string, not as a per-language object like title and
				// text.
				item.setUrl( jsonitem.getString( Tag.url.toString() ) );
			}

			JSONArray blockArray = jsonitem.getJSONArray( Tag.blocs.toString() );

			for ( int j = 0; j < blockArray.length(); j++ )
			{
				Map<Tag, String> subItem = new HashMap<Tag, String>();

				// A part is kept only when both its object and the current language key exist. A
				// block written only in other languages therefore ends up as an empty map.
				if ( UtilsGeneral.isExistKeyInJSONData( blockArray.getJSONObject( j ), Tag.title.toString() )
						&& UtilsGeneral.isExistKeyInJSONData( blockArray.getJSONObject( j )
								.getJSONObject( Tag.title.toString() ), language ) )
				{
					subItem.put( Tag.title, blockArray.getJSONObject( j ).getJSONObject( Tag.title.toString() )
							.getString( language ) );
				}

				if ( UtilsGeneral.isExistKeyInJSONData( blockArray.getJSONObject( j ), Tag.text.toString() )
						&& UtilsGeneral.isExistKeyInJSONData( blockArray.getJSONObject( j )
								.getJSONObject( Tag.text.toString() ), language ) )
				{
					subItem.put( Tag.text, blockArray.getJSONObject( j ).getJSONObject( Tag.text.toString() )
							.getString( language ) );
				}

				item.addSubItem( subItem );
			}

			mRaceDayData.add( item );

		}
	}


	private class Item
	{
		private String mTitle;
		private String mUrl;

		private List<Map<Tag, String>> mContent;


		private Item()
		{
			// The initial capacity of 5 only sizes the backing array, and further blocks still
			// fit.
			mContent = new ArrayList<Map<Tag, String>>( 5 );
		}


		@Override
		public String toString()
		{
			return String.format( "title = %s url = %s content = %s", mTitle, mUrl, mContent );
		}


		private String getTitle()
		{
			return mTitle;
		}


		private void setTitle( String mTitle )
		{
			this.mTitle = mTitle;
		}


		public String getUrl()
		{
			return mUrl;
		}


		public void setUrl( String mUrl )
		{
			this.mUrl = mUrl;
		}


		private List<Map<Tag, String>> getContent()
		{
			return mContent;
		}


		private void addSubItem( Map<Tag, String> subItem )
		{
			mContent.add( subItem );
		}
	}


	/**
	 * Returning false leaves every touch to the other handlers in the view tree.
	 */
	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		return false;
	}
}
