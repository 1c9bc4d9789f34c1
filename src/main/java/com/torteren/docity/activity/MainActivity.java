/*
 * Shows an indexed, searchable city list inside a slide-out drawer, with a current-position row
 * filled in from a location fix and reverse geocoding. init builds the drawer and its views, puts
 * two header rows in front of the city data and starts location updates. Each fix goes to
 * initAddress, whose callback renames that row and refreshes mAdapter. Each edit to the search box
 * starts a SearchListTask, which swaps filterList, inSearchMode and the adapter the list shows.
 * Row and hot-city taps open StreetActivity_ with coordinates as string extras, and the drawer
 * menu switches between the city list and an about panel.
 */
package com.torteren.docity.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torteren.docity.R;
import com.torteren.docity.activity.base.BaseActivity;
import com.torteren.docity.adapter.CityAdapter;
import com.torteren.docity.business.data.CityData;
import com.torteren.docity.business.model.CityItem;
import com.torteren.docity.widget.ContactItemInterface;
import com.torteren.docity.widget.ContactListAdapter;
import com.torteren.docity.widget.ContactListViewImpl;
import com.torteren.docity.widget.ContactsSectionIndexer;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.soldato.common.android.lib.TipUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;

@EActivity(R.layout.main)
public class MainActivity extends BaseActivity implements TextWatcher, TencentLocationListener, View.OnClickListener, ContactListAdapter.HotCityCallback {
	/**
	 * The activity itself, kept so inner classes can pass it as a Context.
	 */
	private Context context_ = this;
	/**
	 * Sent as the mlocation extra on every StreetActivity_ launch. Nothing in this class assigns
	 * it after its initializer.
	 */
	private String mlocation = "";
	/**
	 * Filled by getData, which appends to it on each call.
	 */
	private List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();
	private ListView menuListView;
	private ListView mAboutList;
	private RelativeLayout menuAbout;
	private LinearLayout lineAbout;
	private RelativeLayout layout_left;
	
	protected EditText searchBox;
	
	protected ImageView button_menu;
	protected ImageView button_search;
	protected RelativeLayout searchBar;
	protected TextView tv_appTitle;
	
	protected ContactListViewImpl listview;

	/**
	 * onPostExecute holds this lock while it replaces filterList, inSearchMode and the list
	 * adapter together.
	 */
	private Object searchLock = new Object();
	/**
	 * Decides whether a tapped position indexes contactList or filterList.
	 */
	boolean inSearchMode = false;

	/**
	 * Kept so that the next edit can cancel a search that has not finished.
	 */
	private SearchListTask curSearchTask = null;

	/**
	 * Once init has run, positions 0 and 1 are the current-position and hot-city rows, and the
	 * city data follows them.
	 */
	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;
	private CityAdapter mAdapter;
	/**
	 * Records whether the user left the search bar open, so showCitys can show it again after
	 * showAbout has hidden it.
	 */
	private boolean mshowSearch = false;
	/**
	 * Latest fix from onLocationChanged. It is 0.0 until the first successful update.
	 */
	private double mlatitude;
	private double mlongitude;
	private MenuDrawer mDrawer;
	/**
	 * Title that showCitys restores. It starts as the layout's title and becomes the city name
	 * once the address resolves.
	 */
	private String mTitle;

	@AfterViews
	protected void init() {
        mDrawer = MenuDrawer.attach(this);  
        //此处必须要用setContentView将要延伸的界面加载进来
        mDrawer.setContentView(R.layout.main);  
        //设置要嵌入的侧边栏布局文件
        mDrawer.setMenuView(R.layout.left_menu);  
        // Menu width is the screen width in pixels minus 130. For example, a 1080-pixel display
        // gives a 950-pixel menu.
        mDrawer.setMenuSize(getWindowManager().getDefaultDisplay().getWidth() - 130); 
        
        // Views are looked up through the drawer because the drawer now holds the main layout.
        button_menu = (ImageView) mDrawer.findViewById(R.id.button_menu);
		listview = (ContactListViewImpl) mDrawer.findViewById(R.id.listview);
		lineAbout = (LinearLayout) mDrawer.findViewById(R.id.lineAbout);
		button_search = (ImageView) mDrawer.findViewById(R.id.button_search);
		searchBar = (RelativeLayout) mDrawer.findViewById(R.id.searchBar);
		searchBox = (EditText) mDrawer.findViewById(R.id.input_search_query);
		tv_appTitle = (TextView) mDrawer.findViewById(R.id.tv_appTitle);
		mTitle = tv_appTitle.getText() + "";
		menuAbout = (RelativeLayout) mDrawer.findViewById(R.id.menuAbout);
		layout_left = (RelativeLayout) mDrawer.findViewById(R.id.layout_left);
		
		contactList = CityData.getSampleContactList();
		
		mAdapter = new CityAdapter(MainActivity.this,
				R.layout.city_item, contactList);
		filterList = new ArrayList<ContactItemInterface>();
		listview.setFastScrollEnabled(true);
		
		listview.setAdapter(mAdapter);

		// The rows are inserted at the front so the click handler's special positions 0 and 1 line
		// up with them. initAddress later finds the first row by its full name "当前位置".
		contactList.add(0, new CityItem("正在定位...", "当前位置"));
		
		contactList.add(1, new CityItem("香港,北京,上海,深圳,"
				+ "成都,苏州,天津,西安,杭州", "热门城市"));

		// The indexer is rebuilt after the inserts so its sections include the two new header
		// rows.
		mAdapter.setIndexer(new ContactsSectionIndexer(contactList));// 设置搜索字母List
		mAdapter.notifyDataSetChanged(); // 数据改变，通知adapter

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// In full mode, position 0 uses the live fix, position 1 does nothing on a row
				// tap, and every other row looks up coordinates by city name. In search mode every
				// position maps into filterList.
				if (!inSearchMode) {
					if (position == 0) {
						
						// Coordinates travel as strings. Before any fix they are "0.0".
						StreetActivity_.intent(MainActivity.this)
								.extra("mlocation", mlocation)
								.extra("mlatitude", mlatitude + "")
								.extra("mlongitude", mlongitude + "")
								.start();
					} else if (position == 1) {

					} else {
						showStreetMapByPos(position, inSearchMode);
					}
				} else {
					showStreetMapByPos(position, inSearchMode);
				}
			}
		});
		
		layout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawer.toggleMenu();
			}
		});

		button_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mshowSearch records the new state so it can be restored after the about panel.
				boolean isShow = searchBar.isShown();
				if(isShow) {
					searchBar.setVisibility(View.GONE);
				} else {
					searchBar.setVisibility(View.VISIBLE);
				}
				
				mshowSearch = !isShow;
			}
		});
		
		// The text listener goes on the field found by the activity's own findViewById, and this
		// reference replaces the one from the drawer lookup.
		searchBox = (EditText) findViewById(R.id.input_search_query);
		searchBox.addTextChangedListener(this);
		

        initMenu();
        
        
        
      //1.创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create().setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        //2.创建定位对象
        TencentLocationManager manager = TencentLocationManager.getInstance(this);
        
        //3.给定位对象设置回调，即当定位成功时，会执行定位结果的回调
        manager.requestLocationUpdates(request, this);
	}
	
	/**
	 * Looks up coordinates by the row's display name through CityData.getLocation and reads its
	 * "lat" and "lon" keys.
	 */
	private void showStreetMapByPos(int position, boolean inSearchMode) {
		ContactItemInterface cityItem = !inSearchMode ? contactList.get(position)
				: filterList.get(position);
		String cityName = cityItem.getDisplayInfo();
		Map<String, Object> info = CityData.getLocation(cityName);
		StreetActivity_.intent(MainActivity.this)
				.extra("mlocation", mlocation)
				.extra("mlatitude", info.get("lat") + "")
				.extra("mlongitude", info.get("lon") + "")
				.start();
	}
	
	/**
	 * Filters contactList by keyword in the background; the keyword arrives already trimmed and
	 * upper-cased from afterTextChanged. The results and the mode take the place of filterList and
	 * inSearchMode only in onPostExecute, with the adapter that shows them.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> {
		/**
		 * Each task has its own result list, so a cancelled task never touches a list that is
		 * being shown.
		 */
		private List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
		private boolean searching;

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			// An empty keyword leaves the results empty and switches the list back to full mode in
			// onPostExecute.
			searching = (keyword.length() > 0);
			if (searching) {

				for (ContactItemInterface item : contactList) {
					CityItem contact = (CityItem) item;
					// Items flagged by isNotPingYing are never matched.
					if (!contact.isNotPingYing()) {

						// The keyword is already upper-case, so the full name is upper-cased to
						// compare without regard to case. For example, keyword "BEI" matches a
						// full name of "beijing". The nickname is compared as it is.
						boolean isPinyin = contact
								.getFullName().toUpperCase().indexOf(keyword) > -1;
						boolean isChinese = contact
								.getNickName().indexOf(keyword) > -1;

						if (isPinyin || isChinese) {
							found.add(item);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// This runs on the main thread. A task cancelled by afterTextChanged never reaches
			// here, so only the latest task that was not cancelled applies its results.
			synchronized (searchLock) {
				filterList = found;
				inSearchMode = searching;
				if (inSearchMode) {
					// A new adapter and indexer are built over filterList. mAdapter is left
					// untouched and still wraps contactList.
					CityAdapter adapter = new CityAdapter(
							context_, R.layout.city_item,
							filterList);
					adapter.setInSearchMode(true);
					adapter.setIndexer(new ContactsSectionIndexer(filterList));
					listview.setInSearchMode(true);
					listview.setAdapter(adapter);
				} else {
					// initAddress notifies mAdapter, so it follows the adapter shown.
					CityAdapter adapter = mAdapter = new CityAdapter(
							context_, R.layout.city_item,
							contactList);
					adapter.setInSearchMode(false);
					adapter.setIndexer(new ContactsSectionIndexer(contactList));
					listview.setInSearchMode(false);
					listview.setAdapter(adapter);
				}
			}
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// For example, typing " bj " searches for "BJ".
		String str = searchBox.getText().toString().trim().toUpperCase();
		// Any earlier unfinished search is cancelled, and exceptions from cancel are ignored.
		// doInBackground may still run to the end, but its results are dropped.
		if (curSearchTask != null
				&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
			}

		}
		curSearchTask = new SearchListTask();
		curSearchTask.execute(str);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The search bar is hidden without changing mshowSearch, so showCitys can reopen it.
	 */
	private void showAbout() {
		listview.setVisibility(View.GONE);
		lineAbout.setVisibility(View.VISIBLE);
		
		button_search.setVisibility(View.GONE);
		tv_appTitle.setText("关于城市吧");
		boolean isShow = searchBar.isShown();
		if(isShow) {
			searchBar.setVisibility(View.GONE);
		}
	}

	private void showCitys() {
		listview.setVisibility(View.VISIBLE);
		
		button_search.setVisibility(View.VISIBLE);
		lineAbout.setVisibility(View.GONE);
		// The title shown before the about panel: the app name, or the district once resolved.
		tv_appTitle.setText(mTitle + "");
		
		if(mshowSearch) {
			searchBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void initMenu() {

        menuListView = (ListView) mDrawer.findViewById(R.id.menuList);
        SimpleAdapter adapter = new SimpleAdapter(context_, getData(), R.layout.menu_item1,
                new String[]{"title", "icon"}, new int[]{R.id.tv_title, R.id.iv_icon});
        menuListView.setAdapter(adapter);
        //设置列表项点击事件，点击之后，关闭侧边栏
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Position 0 is the "寻找城市" entry from getData, and any other position shows the
            	// about panel. The drawer closes after either choice.
            	if(position == 0) {
            		showCitys();
            	} else {
            		showAbout();
            	}
            	mDrawer.toggleMenu();
            }
        });
        
        mAboutList = (ListView) mDrawer.findViewById(R.id.aboutList);
        SimpleAdapter aboutAdapter = new SimpleAdapter(context_, getAboutData(), R.layout.menu_item2,
                new String[]{"title", "icon"}, new int[]{R.id.tv_title, R.id.iv_icon});
        mAboutList.setAdapter(aboutAdapter);
        //设置列表项点击事件
        mAboutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Positions 0 and 1 pass their index as menuIndex, which IntroActivity turns into
            	// the intro or terms page. Position 2 opens feedback.
            	if(position == 0 || position == 1) {
	                IntroActivity_.intent(MainActivity.this)
            			.extra("menuIndex", position)
	                    .start();
            	} else {
            		AdviceActivity_.intent(MainActivity.this)
		                    .start();
            	}
            	
            }
        });
	}
	
	/**
	 * initMenu is the only caller, so menuList ends up with two entries. The "desc" key is not
	 * bound by the adapter's from/to arrays.
	 */
	private List<Map<String, Object>> getData() {
		Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "寻找城市");
        map.put("icon", R.drawable.icon_search_city);
        map.put("desc", "");
        menuList.add(map);
        
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title", "关于我们");
        map1.put("icon", R.drawable.icon_about);
        map1.put("desc", "");
        menuList.add(map1);
        
        return menuList;
	}
	
	private List<Map<String, Object>> getAboutData() {
		List<Map<String, Object>> abountList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "城市吧简介");
        map.put("icon", R.drawable.btn_abount_right);
        map.put("desc", "");
        abountList.add(map);
        
        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("title", "服务条款");
        map1.put("icon", R.drawable.btn_abount_right);
        map1.put("desc", "");
        abountList.add(map1);
        
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("title", "意见反馈");
        map2.put("icon", R.drawable.btn_abount_right);
        map2.put("desc", "");
        abountList.add(map2);
        
        return abountList;
	}

	@Override
	public void clickHotCity(String city) {
		// Uses the same lookup as showStreetMapByPos, but by the name the hot-city row passes
		// back.
		Map<String, Object> info = CityData.getLocation(city);
		StreetActivity_.intent(MainActivity.this)
				.extra("mlocation", mlocation)
				.extra("mlatitude", info.get("lat") + "")
				.extra("mlongitude", info.get("lon") + "")
				.start();
	}

	@Override
	public void onClick(View v) {
		// Shows the clicked view's numeric id as a tip.
		TipUtil.tipDescription(this, v.getId() + "");
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Fixes with an error are ignored and keep the previous coordinates. Each successful
		// update runs reverse geocoding again.
		if (error == TencentLocation.ERROR_OK) {
			mlatitude = location.getLatitude();
			mlongitude = location.getLongitude();
			initAddress();
		}
	}

	@Override
	public void onStatusUpdate(String name, int status, String desc) {
		
	}

	@Override
	protected void onDestroy() {
		// Location updates are removed before the activity is torn down, so no callbacks arrive
		// afterwards.
		TencentLocationManager.getInstance(this).removeUpdates(this);
		super.onDestroy();
	}
	
	public void initAddress() {
		TencentSearch api = new TencentSearch(this);
		
		// The double's text is parsed as a float, which narrows the coordinate to float precision,
		// about seven significant digits.
		float lat = Float.parseFloat((mlatitude + ""));
		float lng = Float.parseFloat((mlongitude + ""));
		Geo2AddressParam param = new Geo2AddressParam().location(
				new Location().lat(lat).lng(lng));
		api.geo2address(param, new HttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					BaseObject response) {
				// A null response leaves the title and the current-position row unchanged.
				if (null == response) {
					return;
				}
				Geo2AddressResultObject obj = (Geo2AddressResultObject) response;
				// Keeps the address from the district name onward; if the district is missing,
				// the whole address is kept.
				String area = obj.result.address
						.substring(Math.max(0, obj.result.address
								.indexOf(obj.result.ad_info.district)));
				// Storing the title in mTitle lets showCitys restore the city title after the
				// about panel.
				tv_appTitle.setText(obj.result.ad_info.city + "辖区");
				mTitle = tv_appTitle.getText() + "";
				
				// Only the first row whose full name is "当前位置" gets the trimmed address as its
				// nickname.
				int len = contactList.size();
				for(int i=0; i<len; i++) {
					CityItem item = (CityItem) contactList.get(i);
					if(item.getFullName().equals("当前位置")) {
						item.setNickName(area);
						break;
					}
				}
				
				// This refreshes mAdapter only. While a filtered adapter is shown, the change
				// becomes visible after search mode ends.
				mAdapter.setIndexer(new ContactsSectionIndexer(contactList));// 设置搜索字母List
				mAdapter.notifyDataSetChanged(); // 数据改变，通知adapter
			}

			// On failure the title and the current-position row stay as they were.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {

			}
		});

	}


}
