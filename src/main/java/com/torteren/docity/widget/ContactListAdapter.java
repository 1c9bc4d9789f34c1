/*
 * Binds a list of ContactItemInterface items to rows of the city_item layout. getView reuses rows
 * through a ViewHolder and then shows a section header using a ContactsSectionIndexer built from
 * the same list. It then shows either the strip of hot-city buttons or a plain row with the item's
 * index text. A tap on a hot-city button sends that button's text to HotCityCallback, which is the
 * Context passed in. Search mode hides every section header.
 */
package com.torteren.docity.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.docity.R;

import java.util.List;

public class ContactListAdapter extends ArrayAdapter<ContactItemInterface>{
	/**
	 * When true, every section header is hidden regardless of position.
	 */
	private boolean inSearchMode = false;
	private LayoutInflater inflater = null;
	/**
	 * This is built from the constructor's list; if that list changes, the indexer's section
	 * positions may no longer match until a new one is set.
	 */
	private ContactsSectionIndexer indexer = null;
	private HotCityCallback mListener = null;

	/*
	 * 热门城市按钮点击回调函数
	 */
	public interface HotCityCallback{
		void clickHotCity(String cityName);
	}
	
	public ContactListAdapter(Context context, int resource, List<ContactItemInterface> objects) {
		super(context, resource, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.resource = resource;
		// An activity that does not implement HotCityCallback fails here with ClassCastException,
		// not at the first tap.
		mListener = (HotCityCallback)context;
		//create ContactsSectionIndexer;
		setIndexer(new ContactsSectionIndexer(objects));
	}
	
	public TextView getSectionTextView(View rowView){
		TextView sectionTv = (TextView)rowView.findViewById(R.id.sectionTextView);
		return sectionTv;
	}
	/**Param rowView Row View instance;
	 * Param item ContactItemInterface instance;
	 * Param position index of item in adapter;
	 * */
	public void showSectionViewIfFirstItem(View rowView, ContactItemInterface item, int position){
		//shoud make sure the position was the real position in list;
		TextView sectionTV = getSectionTextView(rowView);
		if(inSearchMode){
			sectionTV.setVisibility(View.GONE);
		}else{
			// A header shows on the first item of each section and also on every item flagged
			// isNotPingYing, whatever its position.
			if (indexer.isFirstItemInSection(position)||item.isNotPingYing()) {
				String sectionTitle = indexer.getSectionTitle(item.getItemForIndex());
				// For the "#" section, the item's own index text becomes the title; for example,
				// an item with index text "Hot" shows "Hot" rather than "#".
				if(sectionTitle.equals("#"))
					sectionTitle = item.getItemForIndex();
				sectionTV.setText(sectionTitle);
				sectionTV.setVisibility(View.VISIBLE);
			}	
			else{
				// GONE is set explicitly because a recycled row may still show the header of its
				// previous item.
				sectionTV.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only the city name text is filled in here; getView handles the visibility of
	 * infoRowContainer.
	 */
	public void populateDataForRow(View parentView, ContactItemInterface item, int position){
		View infoRowContainer = parentView.findViewById(R.id.infoRowContainer);
		TextView cityTV = (TextView) infoRowContainer.findViewById(R.id.cityName);
		cityTV.setText(item.getItemForIndex());
	}

	public Context context;
	private int resource;
	/**
	 * Holds the nine hot-city button views, looked up once per inflated row, so recycled rows skip
	 * those lookups.
	 */
	class ViewHolder{
		TextView btn_hk;
		TextView btn_bj;
		TextView btn_sh;
		TextView btn_sz;
		TextView btn_cd;
		TextView btn_suz;
		TextView btn_tj;
		TextView btn_hz;
		TextView btn_xa;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		final ContactItemInterface item = this.getItem(position);
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			//get the root element and inflate;
			convertView = inflater.inflate(R.layout.city_item, null);
			// get children view
			holder.btn_hk=(TextView)convertView.findViewById(R.id.btn_hk);
			holder.btn_bj=(TextView)convertView.findViewById(R.id.btn_bj);
			holder.btn_sh=(TextView)convertView.findViewById(R.id.btn_sh);
			holder.btn_sz=(TextView)convertView.findViewById(R.id.btn_sz);
			holder.btn_cd=(TextView)convertView.findViewById(R.id.btn_cd);
			holder.btn_suz=(TextView)convertView.findViewById(R.id.btn_suz);
			holder.btn_tj=(TextView)convertView.findViewById(R.id.btn_tj);
			holder.btn_xa=(TextView)convertView.findViewById(R.id.btn_xa);		
			holder.btn_hz=(TextView)convertView.findViewById(R.id.btn_hz);

			//add the tag
			convertView.setTag(holder);
		}else{
		    holder = (ViewHolder) convertView.getTag();
		}
		
		showSectionViewIfFirstItem(convertView, item, position);
		// These two views are not kept in the holder, so they are looked up on every call.
		LinearLayout lineHotCity = (LinearLayout) convertView.findViewById(R.id.lineHotCitys);
		View infoView = convertView.findViewById(R.id.infoRowContainer);
		if (item.isHotCity()) {
			lineHotCity.setVisibility(View.VISIBLE);
			infoView.setVisibility(View.GONE);
			
			// The button's text is captured when the row is bound; the "" + turns the CharSequence
			// into a String, and a null text becomes "null".
			final String hk = "" + holder.btn_hk.getText();
			// Each bind replaces the listener, so a recycled row always reports its current button
			// text.
			holder.btn_hk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(hk);					
				}
			});
			final String bj = "" + holder.btn_bj.getText();
			holder.btn_bj.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(bj);					
				}
			});
			final String sh = "" + holder.btn_sh.getText();
			holder.btn_sh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(sh);					
				}
			});
			final String sz = "" + holder.btn_sz.getText();
			holder.btn_sz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(sz);					
				}
			});
			final String cd = "" + holder.btn_cd.getText();
			holder.btn_cd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(cd);					
				}
			});
			final String suz = "" + holder.btn_suz.getText();
			holder.btn_suz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(suz);					
				}
			});
			final String tj = "" + holder.btn_tj.getText();
			holder.btn_tj.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(tj);					
				}
			});
			final String xa = "" + holder.btn_xa.getText();
			holder.btn_xa.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(xa);					
				}
			});
			final String hz = "" + holder.btn_hz.getText();
			holder.btn_hz.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.clickHotCity(hz);					
				}
			});
		} else {				
			// Both visibilities are set in each branch because the row may have been recycled from
			// the other kind of item.
			populateDataForRow(convertView, item, position);
			lineHotCity.setVisibility(View.GONE);
			infoView.setVisibility(View.VISIBLE);
		}
			
		return convertView;
	}
	
	public boolean isInSearchMode() {
		return inSearchMode;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}
	
	public ContactsSectionIndexer getIndexer() {
		return indexer;
	}

	/**
	 * The new indexer is used only by rows bound after this call; rows already on screen keep
	 * their headers until they are bound again.
	 */
	public void setIndexer(ContactsSectionIndexer indexer) {
		this.indexer = indexer;
	}

}
