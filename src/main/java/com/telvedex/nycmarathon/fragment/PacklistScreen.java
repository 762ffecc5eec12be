/*
 * Shows a packing checklist built from JSON content and remembers which rows the user has ticked.
 * onViewCreated reads the saved choices as a digit string. A background task then loads and parses
 * the content into one flat row list (an optional banner row, then each category title followed by
 * its items) and builds the adapter, which is attached on the main thread once done. The int array
 * beChoice holds one 0 or 1 per list position, title and banner rows included. The adapter reads
 * it to pick each row's layout and check state, and the click and check listeners write it back,
 * saving the whole array to LocalData after every change.
 */
package com.telvedex.nycmarathon.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.utils.LocalData;
import com.telvedex.myasics.view.StyleableCheckBoxView;
import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;
import com.telvedex.nycmarathon.util.TextViewCustom_BoldCharacter;
import com.telvedex.util.TrackUtils;
import com.telvedex.util.UtilsGeneral;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu Packing List Screen Fragment
 */
public class PacklistScreen extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

	/**
	 * Set by onCheckedChanged so that the onClick which follows from the same checkbox tap is
	 * skipped. A checkbox tap toggles the box and calls the checked listener before the click
	 * listener. Without this flag, onClick would see the already toggled box, invert it again and
	 * undo the tap.
	 */
	private boolean isCheckBox = false;
	private LinearLayout lnMainContent;
	private ListView mListView;
	private LinearLayout lnLoading;
	private MainControlling mMainControlling;
	private MyAdapter mMyAdapter;
	private String mContent;
	/**
	 * One 0 or 1 per list position, indexed exactly as the adapter's rows. It stays null until it
	 * is restored from preferences or created by the background task.
	 */
	private int beChoice[];


	/** Constructor */
	public PacklistScreen()
	{
	}


	/**
	 * onViewCreated passes this value to TrackUtils.restoreMainControlling and keeps the result in
	 * its place.
	 */
	public PacklistScreen(MainControlling topScreen)
	{
		mMainControlling = topScreen;
	}


	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.packlist_layout, container, false );
	}


	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		mMainControlling = TrackUtils.restoreMainControlling( mMainControlling, this );
		mListView = (ListView) view.findViewById( R.id.lv_packlist );
		lnMainContent = (LinearLayout) view.findViewById( R.id.ln_main_content );
		// An empty stored string yields null here, which the background task later replaces with
		// an all-unchecked array sized to the list.
		beChoice = initArrayBeChoice( LocalData.getString( "PREFS_PACKLIST_ITEM_CHOICE", "" ) );
		lnLoading = (LinearLayout) view.findViewById( R.id.ln_loading );

		// The list is filled off the main thread. beChoice is sized there before the adapter is
		// attached, so getView never reads it before it covers every row.
		loadDataAndShowContent ldt = new loadDataAndShowContent();
		ldt.execute();
	}


	/**
	 * Create Array List content
	 * 
	 * @param jGearData categories of the packing list
	 * @return ArrayList<itemPacklistList>
	 * @throws JSONException
	 */
	private ArrayList<itemPacklistList> createItemList( JSONArray jGearData )
			throws JSONException
	{
		ApplicoLogger.i( LOG_TAG, "createItemList with gearData = " + jGearData );

		ArrayList<itemPacklistList> items = new ArrayList<itemPacklistList>();
		// Mode 3 of toShowBannerPacklist leaves the banner row out, so every later position moves
		// down by one. Any other mode puts the banner row at position 0.
		if ( this.mMainControlling.toShowBannerPacklist() != 3 )
		{
			items.add( new itemPacklistList( "Top", false, false, true ) );
		}

		ApplicoLogger.d( LOG_TAG, "UtilsGeneral.getLanguageJsonItem() = " + UtilsGeneral.getLanguageJsonItem() );

		// With the banner shown and two categories of 3 and 2 items, the list gets 1 + (1+3) +
		// (1+2) = 8 rows, each one a slot in beChoice.
		for ( int i = 0; i < jGearData.length(); i++ )
		{
			JSONObject jCatObject = jGearData.getJSONObject( i );

			JSONArray jItemsArrayObject = jCatObject.getJSONArray( "items" );

			JSONObject jTitleObject = jCatObject.getJSONObject( "title" );

			// Titles and items are objects keyed by language code, and the key comes from
			// UtilsGeneral.getLanguageJsonItem. getString throws when that key is missing, which
			// ends the whole list build.
			items.add( new itemPacklistList( jTitleObject.getString( UtilsGeneral.getLanguageJsonItem() ), false, true,
					false ) );

			for ( int j = 0; j < jItemsArrayObject.length(); j++ )
			{
				items.add( new itemPacklistList( jItemsArrayObject.getJSONObject( j )
						.getString( UtilsGeneral.getLanguageJsonItem() ), false, false, false ) );
			}

		}

		return items;
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Persist the choices when the fragment goes away, in addition to the save after every
		// toggle. They are still null when the list has not loaded yet.
		if ( beChoice != null )
		{
			saveArrayIntToString( beChoice );
		}
	}


	/**
	 * Turns the saved digit string back into the choice array, or returns null when nothing was
	 * saved.
	 */
	private int[] initArrayBeChoice( String value )
	{
		ApplicoLogger.i( LOG_TAG, "initArrayBeChoice with value = " + value );

		int[] result = null;

		if ( value.compareTo( "" ) != 0 )
		{
			result = decodeItemsToSave( value );
		}

		return result;
	}


	private void saveArrayIntToString( int data[] )
	{
		ApplicoLogger.i( LOG_TAG, "saveArrayIntToString with data = " + data );

		String result = encodeItemsToSave( data );

		LocalData.putString( "PREFS_PACKLIST_ITEM_CHOICE", result );
	}


	/**
	 * Writes each choice as its decimal digits with no separator, so [0,1,1,0] becomes "0110".
	 * This round-trips through decodeItemsToSave only while every value is a single digit, which
	 * holds because the listeners write only 0 or 1.
	 */
	private String encodeItemsToSave( int[] data )
	{
		ApplicoLogger.i( LOG_TAG, "encodeItemsToSave with data = " + data );

		String result = "";
		for ( int i = 0; i < data.length; i++ )
		{
			result += String.valueOf( data[i] );
		}
		return result;
	}


	/**
	 * Reads one array slot per character, so "0110" gives [0,1,1,0]. The array length always
	 * equals the string length.
	 */
	private int[] decodeItemsToSave( String data )
	{
		int[] result = new int[data.length()];
		for ( int i = 0; i < data.length(); i++ )
		{
			result[i] = Character.getNumericValue( data.charAt( i ) );
		}
		return result;
	}


	/**
	 * Parse the "contents" array out of the JSON content
	 * 
	 * @param content
	 * @return JSOnArray
	 */
	private JSONArray loadContent( String content )
	{
		ApplicoLogger.i( LOG_TAG, "loadContent with content = " + content );

		JSONObject jObject = null;
		try
		{
			jObject = new JSONObject( content );
		}
		catch ( JSONException e )
		{
			ApplicoLogger.e( LOG_TAG, e );
		}

		// A missing "contents" key is only logged and leaves the returned array null.
		JSONArray jArray = null;
		try
		{
			jArray = jObject.getJSONArray( "contents" );
		}
		catch ( JSONException e )
		{
			ApplicoLogger.e( LOG_TAG, e );
		}

		return jArray;
	}


	/**
	 * Adapter over the flat row list. It reads the fragment's beChoice by position and sends every
	 * row click and check change back to the fragment.
	 */
	static class MyAdapter extends ArrayAdapter<itemPacklistList>
	{
		PacklistScreen mPacklist;
		MainControlling mMainControlling;


		public MyAdapter( Context context, ArrayList<itemPacklistList> items, PacklistScreen Packlist,
				MainControlling main )
		{
			super( context, 0, items );
			mPacklist = Packlist;
			mMainControlling = main;
		}


		private Typeface stdBold;


		/**
		 * Display text in listview
		 * 
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return View
		 */
		@Override
		public View getView( final int position, View convertView, ViewGroup parent )

		{
			View view;
			TextViewCustom_BoldCharacter name;
			StyleableCheckBoxView chk;

			// The stored choice picks the row layout: list_item2 for a ticked row, list_item for
			// an unticked one. The box is set here, before its listener is attached at the end of
			// this method, so restoring the state does not fire onCheckedChanged.
			if ( mPacklist.beChoice[position] == 0 )
			{
				view = LayoutInflater.from( getContext() ).inflate( R.layout.list_item, null );
				name = (TextViewCustom_BoldCharacter) view.findViewById( R.id.packlist_tx_content );
				chk = (StyleableCheckBoxView) view.findViewById( R.id.packlist_ck_item );
				chk.setChecked( false );
			}
			else
			{
				view = LayoutInflater.from( getContext() ).inflate( R.layout.list_item2, null );
				name = (TextViewCustom_BoldCharacter) view.findViewById( R.id.packlist_tx_content );
				chk = (StyleableCheckBoxView) view.findViewById( R.id.packlist_ck_item );
				chk.setChecked( true );
			}

			itemPacklistList pldata = getItem( position );

			View div_straight = view.findViewById( R.id.packlist_div_straight );
			View div_dot = view.findViewById( R.id.packlist_div_dot );
			ImageButton btn_gear_banner = (ImageButton) view.findViewById( R.id.btn_gear_banner1 );

			View view_banner_image = view.findViewById( R.id.view_banner_image );

			View line0 = view.findViewById( R.id.view1 );

			name.setText( pldata.mContent );

			stdBold = Typeface.createFromAsset( mPacklist.getActivity().getAssets(), mPacklist
					.getString( R.string.fonts_condensedstdBold_font ) );

			final Typeface stdNormal = Typeface.createFromAsset( mPacklist.getActivity().getAssets(), mPacklist
					.getString( R.string.fonts_Roman_TStd_font ) );

			// Banner row: the text, box and dividers are hidden and only banner views show.
			// toShowBannerPacklist then decides which banner views stay: mode 1 hides the
			// shoe-finder button and its line, mode 3 hides both banners, and any other mode shows
			// all.
			if ( pldata.mIsTop )
			{

				chk.setVisibility( View.GONE );
				div_dot.setVisibility( View.GONE );
				div_straight.setVisibility( View.GONE );
				name.setVisibility( View.GONE );

				if ( view_banner_image != null )
				{
					view_banner_image.setVisibility( View.VISIBLE );

					ImageButton ib = (ImageButton) view_banner_image.findViewById( R.id.btn_gear_packlist );

					ib.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick( View v )
						{

							// Switches the main content to the gear screen and keeps the menu
							// selection and the stored main content name in step with it.
							mMainControlling.switchContent( mPacklist.getString( R.string.item_gear ) );
							mMainControlling.mFrag.setItemBeChoice( mPacklist.getString( R.string.item_gear ) );
							mMainControlling.strMainContent = mPacklist.getString( R.string.item_gear );
						}
					} );

				}
				btn_gear_banner.setVisibility( View.VISIBLE );
				btn_gear_banner.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick( View v )
					{

						mMainControlling.switchContent( mPacklist.getString( R.string.shoefinder ) + "add" );

					}
				} );

				line0.setVisibility( View.VISIBLE );
				if ( mMainControlling.toShowBannerPacklist() == 1 )
				{
					btn_gear_banner.setVisibility( View.GONE );
					line0.setVisibility( View.GONE );
				}
				else if ( mMainControlling.toShowBannerPacklist() == 3 )
				{
					btn_gear_banner.setVisibility( View.GONE );
					if ( view_banner_image != null )
					{
						view_banner_image.setVisibility( View.GONE );
					}
					line0.setVisibility( View.GONE );
				}
			}
			else if ( pldata.misTitle )
			{

				name.setVisibility( View.VISIBLE );
				name.setTypeface( stdBold );
				// getDimension returns pixels, so dividing by scaledDensity converts the value to
				// sp for setTextSize. For example, 24 px at a scaledDensity of 1.5 gives 16 sp,
				// and the int cast drops any fraction.
				name.setTextSize( TypedValue.COMPLEX_UNIT_SP, (int) ( mPacklist.getResources().getDimension(
						R.dimen.textSize_title_content ) / mPacklist.getResources().getDisplayMetrics().scaledDensity ) );
				name.setPadding( 5, 50, 0, 20 );
				chk.setVisibility( View.GONE );
				div_dot.setVisibility( View.VISIBLE );
				div_straight.setVisibility( View.GONE );
				btn_gear_banner.setVisibility( View.GONE );
				if ( view_banner_image != null )
				{
					view_banner_image.setVisibility( View.GONE );
				}
				line0.setVisibility( View.GONE );
			}
			else
			{

				name.setVisibility( View.VISIBLE );
				name.setTypeface( stdNormal );

				name.setPadding( 5, 40, 0, 40 );
				name.setTextSize( TypedValue.COMPLEX_UNIT_SP, (int) ( mPacklist.getResources().getDimension(
						R.dimen.textSize_content ) / mPacklist.getResources().getDisplayMetrics().scaledDensity ) );
				chk.setVisibility( View.VISIBLE );
				div_straight.setVisibility( View.VISIBLE );
				div_dot.setVisibility( View.GONE );
				// Only item rows are clickable as a whole, so tapping the text toggles the choice
				// through the fragment's onClick.
				view.setOnClickListener( mPacklist );
				btn_gear_banner.setVisibility( View.GONE );
				if ( view_banner_image != null )
				{
					view_banner_image.setVisibility( View.GONE );
				}
				line0.setVisibility( View.GONE );
			}
			// Both listeners are attached on every row type, but the box is visible only on item
			// rows.
			chk.setOnCheckedChangeListener( mPacklist );
			chk.setOnClickListener( mPacklist );
			return view;
		}

	}

	/**
	 * ArrayList items data
	 */

	private static class itemPacklistList
	{
		String mContent;
		Boolean misTitle;
		Boolean mIsTop;


		public itemPacklistList( String mContent, Boolean ischoice, Boolean misTitle, Boolean IsTop )
		{
			this.mContent = mContent;
			this.misTitle = misTitle;
			this.mIsTop = IsTop;
		}
	}


	@Override
	public void onClick( View v )
	{

		// Row tap: the new value is the inverse of what the row's box shows, and the array is then
		// saved. The adapter redraw makes the row switch layout. When the flag is set, the click
		// came from a checkbox tap that onCheckedChanged already handled, so only the flag is
		// cleared.
		if ( !this.isCheckBox )
		{

			CheckBox chk = (CheckBox) v.findViewById( R.id.packlist_ck_item );
			// getPositionForView maps the tapped row back to its adapter position, which is also
			// its slot in beChoice.
			int index = mListView.getPositionForView( v );

			if ( !chk.isChecked() )
			{
				beChoice[index] = 1;

			}
			else
			{
				beChoice[index] = 0;
			}

			saveArrayIntToString( beChoice );
			this.mMyAdapter.notifyDataSetChanged();
		}
		else
		{
			this.isCheckBox = false;
		}

	}


	@Override
	public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
	{
		this.isCheckBox = true;

		int index = mListView.getPositionForView( buttonView );
		if ( !isChecked )
		{
			beChoice[index] = 0;
		}
		else
		{
			beChoice[index] = 1;
		}
		// Every change is saved at once, and the redraw swaps the row between list_item and
		// list_item2 to match the new value.
		saveArrayIntToString( beChoice );
		this.mMyAdapter.notifyDataSetChanged();
	}

	private class loadDataAndShowContent extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground( Void... params )
		{

			// Content is read and parsed on the background thread, and views are touched only in
			// onPostExecute.
			mContent = UtilsGeneral.loadDataDestription( getString( R.string.s0_04 ) );

			JSONArray jsArray = loadContent( mContent );

			ArrayList<itemPacklistList> items = null;
			try
			{
				items = createItemList( jsArray );

			}
			catch ( JSONException e )
			{
				ApplicoLogger.e( LOG_TAG, e );
			}

			mMyAdapter = new MyAdapter( getActivity(), items, PacklistScreen.this, mMainControlling );

			// On first use, or when nothing was saved, one unchecked slot is created per row,
			// including the "Top" row. Saved choices for fewer rows get unchecked slots for the rest.
			if ( beChoice == null )
			{
				beChoice = new int[items.size()];
			}
			else if ( beChoice.length < items.size() )
			{
				beChoice = Arrays.copyOf( beChoice, items.size() );
			}
			return null;
		}


		@Override
		protected void onPostExecute( Void result )
		{
			super.onPostExecute( result );

			// Runs on the main thread after doInBackground, so the adapter and a correctly sized
			// beChoice are both ready when the list first asks for rows.
			mListView.setAdapter( mMyAdapter );

			lnMainContent.setVisibility( View.VISIBLE );
			lnLoading.setVisibility( View.GONE );
		}

	}

}
