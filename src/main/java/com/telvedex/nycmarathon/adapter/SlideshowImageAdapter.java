/*
 * Backs a list of slideshow rows, each showing an image and a label. It reads image resource IDs
 * and label strings from parallel lists held by MainControlling and skips the first element of
 * each. Labels are reworded before display: "S" becomes "Start", "F" becomes "Finish", and a whole
 * integer gets "km" appended. Every row is disabled, so the list is display-only.
 */
package com.telvedex.nycmarathon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvedex.nycmarathon.R;
import com.telvedex.nycmarathon.activity.MainControlling;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SlideshowImageAdapter extends BaseAdapter {

	private final static String TAG = SlideshowImageAdapter.class.getSimpleName();

	private MainControlling mMainControlling;

	private List<Integer> mImageIds;
	private List<String> mNames;

	public SlideshowImageAdapter(MainControlling mMainControlling) {
		this.mMainControlling = mMainControlling;
		// subList skips index 0 and stays a view of the backing list, so a structural change to
		// IMAGESID or listNumberKms afterwards invalidates these views. mNames must have at least
		// as many entries as mImageIds, because rows are counted by images.
		mImageIds = this.mMainControlling.IMAGESID.subList(1, this.mMainControlling.IMAGESID.size());
		mNames = this.mMainControlling.listNumberKms.subList(1, this.mMainControlling.listNumberKms.size());
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class SlideshowImageHolder {
		public ImageView ivImage;
		public TextView tvTitle;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mImageIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageIds.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlideshowImageHolder holder;
		if (convertView == null) {
			holder = new SlideshowImageHolder();
			convertView = ((LayoutInflater) mMainControlling.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_slideshow_image, parent, false);

			holder.ivImage = (ImageView) convertView.findViewById(R.id.imageViewImage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.textViewTitle);

			convertView.setTag(holder);
		} else {
			holder = (SlideshowImageHolder) convertView.getTag();
		}

		// display images
		if (mImageIds != null) {

			// asign image
			Integer imageId = mImageIds.get(position);
			if (imageId != null) {

				String title = mNames.get(position);
				// For example, "12" becomes "12km" and "-3" becomes "-3km", while "12.5" and other
				// labels are shown unchanged.
				if (title.equals("S")) {
					title = "Start";
				} else if (title.equals("F")) {
					title = "Finish";
				} else if (isNumber(title)) {
					title = title + "km";
				}
				holder.tvTitle.setText(title);

				holder.ivImage.setImageResource(imageId);
			}
		}

		return convertView;
	}

	public boolean isNumber(String val) {
		// \A and \z anchor the match to the whole string, so find succeeds only when the entire
		// value is an optional minus followed by digits.
		String regex = "\\A[-]?[0-9]+\\z";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(val);
		return matcher.find();
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// Returning false for every position makes rows neither clickable nor selectable.
		return false;
	}
}
