/*
 * Shows a street-view panorama and a small map for a latitude/longitude passed in as extras, and
 * keeps the two roughly in step: moving the map far enough moves the panorama, and a panorama that
 * finishes loading far from the map centre moves the map. The title bar shows a reverse-geocoded
 * address for the start point and for each map-driven move. Category buttons run a keyword search
 * within 300 metres of the current panorama position and place tappable markers in the panorama.
 * The coordinate strings mlatitude/mlongitude are shared state: they start as the extras and are
 * overwritten as the panorama camera moves.
 */
package com.torteren.docity.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.docity.R;
import com.torteren.docity.activity.base.BaseActivity;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.CameraPosition;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OnMapCameraChangeListener;
import com.tencent.tencentmap.streetviewsdk.Marker;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaCamera;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaInfo;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.street)
public class StreetActivity extends BaseActivity implements StreetViewPanorama.OnStreetViewPanoramaChangeListener,
	StreetViewPanorama.OnStreetViewPanoramaFinishListner,StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener{
	private Context context_=this;
	/**
	 * Last address text shown in the title, written by the reverse-geocode callback.
	 */
	private String mAddress;
	@Extra
	protected String mlatitude;
	@Extra
	protected String mlongitude;
	@Extra
	protected String mlocation;
	@ViewById
	protected StreetViewPanoramaView mPanoramaView;
	@ViewById
	protected MapView mapview;
	@ViewById
	protected TextView tv_appTitle;
	@ViewById
	protected LinearLayout btnMenu;
	@ViewById
	protected ImageView ic_map;
	@ViewById
	protected ImageView ic_location;
	@ViewById
	protected ImageView ic_center;
	/**
	 * Tracks whether the category menu is visible; it starts true, so the first toggle hides it.
	 */
	private boolean isShow=true;
	private StreetViewPanorama mPanorama;
	private GeoPoint startPoint;
	private MapController mcontroller;
	/**
	 * The street view must be set up before the map, because the map's camera listener reads
	 * mPanorama and would fail on null if it fired first.
	 */
	@AfterViews
	protected void init() {
		mapview.onCreate(saveBundle);
		initStreetMap();
		initMapView(mlatitude, mlongitude);
        // 将腾讯视图的state传递给地图
	}

	/**
	 * The MapView is told of each lifecycle step; on pause and destroy it is told before the
	 * superclass, on resume after.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapview.onResume();
	}

	@Override
	protected void onPause() {
		mapview.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapview.onDestroy();
		super.onDestroy();
	}
	/**
	 * 街景初始化
	 */
	private void initStreetMap(){
		// User navigation and indoor guidance are off, so the panorama moves only through
		// setPosition calls made by this class. The extras must parse as doubles or this throws.
		mPanorama =mPanoramaView.getStreetViewPanorama();
		mPanorama.setUserNavigationEnabled(false);
		mPanorama.setIndoorGuidanceEnabled(false);
		// 根据经纬度设置街景位置
		mPanorama.setPosition(Double.parseDouble(mlatitude),Double.parseDouble(mlongitude));
		mPanorama.setOnStreetViewPanoramaChangeListener(this);
		mPanorama.setOnStreetViewPanoramaFinishListener(this);
		// 视角
		mPanorama.setOnStreetViewPanoramaCameraChangeListener(this);
	}
	
	@Click(R.id.leftBtn)
	protected void back() {
		this.finish();
	}
	@Click(R.id.tv_appTitle)
	protected void leftback() {
		this.finish();
	}
	
	/**
	 *  热门分类开关按钮
	 */
	@Click(R.id.aboutIcon)
	protected void toggleHot() {
		if(isShow){
			btnMenu.setVisibility(View.GONE);
		}else{
			btnMenu.setVisibility(View.VISIBLE);
		}
		isShow=!isShow;
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	/**
	 *  搜索美食
	 */
	@Click(R.id.btnFood)
	protected void searchFood() {
		searchPoi("美食");
	}
	
	/**
	 * Clears old markers, then searches asynchronously around the current mlatitude/mlongitude,
	 * which follow the panorama camera, not the map.
	 */
	private void searchPoi(String search){
		mPanorama.clearAllMarker();
		// 初始化 SDK
		TencentSearch api = new TencentSearch(this);
		// 设置 Location
		Location location = new Location();
		location.lat(Float.parseFloat(mlatitude)).lng(Float.parseFloat(mlongitude));
		SearchParam.Nearby nearBy = new SearchParam.Nearby().point(location);
		// Search radius of 300, in the search service's distance unit.
		nearBy.r(300);
				
		// 创建搜索对象，并设置回调接口
		SearchParam object = new SearchParam().keyword(search).boundary(nearBy);
		api.search(object, new HttpResponseListener() {
			
			// A failed search leaves the panorama without markers, since they were cleared before
			// the request.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
				if (response != null) {
					SearchResultObject searchResultObject = (SearchResultObject)response;
					if (searchResultObject.data != null) {
						for (SearchResultObject.SearchResultData data : searchResultObject.data) {
							// A result with no panorama gets a null id, so a tap on it leaves the
							// panorama and its markers as they are.
							final String  panoId=data.pano==null?null:data.pano.id;
							// Each result becomes a panorama marker whose image is the inflated
							// title layout rendered to a bitmap.
							Marker marker =new Marker(data.location.lat, data.location.lng, convertViewToBitmap(getMarkerLayout(data.title))) {
								@Override
								public float onGetItemScale(double maxScale, float currentScale) {
									// Caps marker growth at one fifth of the panorama's maximum
									// scale; with maxScale 10 the base class is given 2.
									return super.onGetItemScale(maxScale * 0.2, currentScale);
								}
								
								@Override
								public void onClick(float mx, float my) {
									if(panoId!=null){
										// Jumping to the result's panorama and clearing markers
										// means the next search starts from the new spot.
										mPanorama.setPosition(panoId);
										mPanorama.clearAllMarker();
									}
									super.onClick(mx, my);
								}
							};
							mPanorama.addMarker(marker);
						}
					}
				}
				
			}
		});
	}
	
	/**
	 * 生成标注布局
	 * @param title
	 * @return
	 */
	private LinearLayout getMarkerLayout(String title) {
		// Inflated with no parent, because the view is only drawn into a bitmap and never attached
		// to a window.
		LinearLayout markerLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.marker, null);
		TextView tvMarkerTitle = (TextView)markerLayout.findViewById(R.id.marker_title);
		tvMarkerTitle.setText(title);
		return markerLayout;
	}

	/**
	 * 转换为Bitmap
	 */
	private Bitmap convertViewToBitmap(View view) {
		// Measures with no size limit so the view takes its natural size, then lays it out at that
		// size; without layout the drawing cache would be empty.
		int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthMeasureSpec, heightMeasureSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		// Returns the view's own drawing cache, not a separate copy.
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}
	
	/**
	 *  搜索酒店
	 */
	@Click(R.id.btnHotel)
	protected void searchHotel() {
		searchPoi("酒店");
	}
	
	/**
	 *  搜索公交站
	 */
	@Click(R.id.btnBus)
	protected void searchBus() {
		searchPoi("公交站");
	}
	
	/**
	 * 搜索购物
	 */
	@Click(R.id.btnShop)
	protected void searchShop() {
		searchPoi("购物");
	}
	
	/**
	 * Reverse-geocodes the given coordinate strings and sets the title asynchronously; a failure
	 * leaves the previous title.
	 */
	public void initAddress(String mlatitude,String mlongitude){
		// 初始化 SDK
		TencentSearch api = new TencentSearch(this);
		// LocationObject 可以用来设置坐标，地址
		float lat = Float.parseFloat(mlatitude);
		float lng = Float.parseFloat(mlongitude);
		// 设置 Location
		Geo2AddressParam param = new Geo2AddressParam().location(new Location().lat(lat).lng(lng));
		// 创建搜索对象，并设置回调接口
		api.geo2address(param, new HttpResponseListener() {
		
			@Override
			public void onSuccess(int statusCode, Header[] headers, BaseObject response) {
				if (response != null) {
				String title="";
					Geo2AddressResultObject obj=(Geo2AddressResultObject)response;
					// Keeps only the text after the district name in the full address; if the
					// district is not found, the whole address is kept.
					int at=obj.result.address.indexOf(obj.result.ad_info.district);
					// For example, address "CityDistrictRoad 1" with district "District" gives
					// "Road 1".
					title=at<0?obj.result.address:obj.result.address.substring(at+obj.result.ad_info.district.length());
						mAddress=title;
					tv_appTitle.setText(title);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				
			}
		});
	}
	
	/**
	 * Sets up the map once: start address, camera listener, zoom 16, camera at the start point and
	 * a draggable marker there.
	 */
	public void initMapView(String mlatitude,String mlongitude ) {
		initAddress(mlatitude, mlongitude);
		// 获取地图的控制器类
		mcontroller =mapview.getController();
		mcontroller.setOnMapCameraChangeListener(new OnMapCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition position) {
				// When the map settles, the panorama is moved only if the map centre differs by at
				// least 0.001 degrees in latitude or longitude; smaller drifts are ignored.
				StreetViewPanoramaInfo streetViewPanoramaInfo=mPanorama.getCurrentStreetViewInfo();
				if(streetViewPanoramaInfo!=null){
					double  sub_lat   = Math.abs(streetViewPanoramaInfo.latitude -position.getTarget().getLatitude());
					double  sub_long   = Math.abs(streetViewPanoramaInfo.longitude -position.getTarget().getLongitude());
					if((sub_lat<0.001)&&(sub_long<0.001)){
					}else{
						mPanorama.setPosition(position.getTarget().getLatitude(),position.getTarget().getLongitude());
						mPanorama.clearAllMarker();
						// Coordinates go back to strings so the same geocode path as at start-up
						// can be used.
						initAddress(position.getTarget().getLatitude()+"",  position.getTarget().getLongitude()+"");
						
					}
				}
			}
			
			@Override
			public void onCameraChange(CameraPosition position) {
			}
		});
		mapview.setScalControlsEnable(false);
		
		double     mlat = Double.parseDouble(mlatitude);
		double     mlon = Double.parseDouble(mlongitude);
		
		mcontroller.setZoom(16);
		// GeoPoint takes microdegrees, so 39.9 becomes 39900000 after truncation.
		startPoint = new GeoPoint((int)(mlat * 1E6), (int)(mlon * 1E6));
		mcontroller.animateTo(startPoint);
		// 在地图上面添加 Marker
		LatLng startLatLng = new LatLng(mlat, mlon);
		mapview.addMarker(new MarkerOptions().position(startLatLng)
						.title("")
				  .anchor(0.5f, 0.5f)
				  .icon(BitmapDescriptorFactory.defaultMarker())
		 		  .draggable(true));
	}
	
	/**
	 *  切换地图 OR 街景
	 */
	@Click(R.id.tvMap)
	protected void switchMapOrStreet() {
		boolean    isShowMap = mapview.isShown();
		ViewGroup.LayoutParams lp=mPanoramaView.getLayoutParams();
		if(isShowMap){
			mapview.setVisibility(View.GONE);
			// Map hidden: the panorama gets the display height minus 100; map shown: minus 480. On
			// a 1920-pixel display that is 1820 or 1440.
			lp.height=getWindowManager().getDefaultDisplay().getHeight()-100;
			ic_map.setImageResource(R.drawable.btn_map);
			ic_location.setVisibility(View.GONE);
			ic_center.setVisibility(View.GONE);
		}else{
			lp.height=getWindowManager().getDefaultDisplay().getHeight()-480;
			mapview.setVisibility(View.VISIBLE);
			ic_map.setImageResource(R.drawable.btn_street);
			ic_location.setVisibility(View.VISIBLE);
			ic_center.setVisibility(View.VISIBLE);
		}
		mPanoramaView.setLayoutParams(lp);
	}
	
	/**
	 *  地图回到初始位置
	 */
	@Click(R.id.btnLocation)
	protected void goLocation() {
		// Returns the map to the extras' position, not to the current panorama.
		mcontroller.animateTo(startPoint);
	}

	@Override
	public void onStreetViewPanoramaCameraChange(StreetViewPanoramaCamera camera) {
		StreetViewPanoramaInfo streetViewPanoramaInfo=mPanorama.getCurrentStreetViewInfo();
		if(streetViewPanoramaInfo!=null){
			// Keeps the coordinate strings on the panorama's position, so later searches use where
			// the user is looking from.
			mlatitude=streetViewPanoramaInfo.latitude+"";
			mlongitude=streetViewPanoramaInfo.longitude+"";
		}
	}

	@Override
	public void onStreetViewPanoramaChange(String panoId) {
	}

	@Override
	public void OnStreetViewPanoramaFinish(boolean finished) {
		if(finished){
			StreetViewPanoramaInfo streetViewPanoramaInfo=mPanorama.getCurrentStreetViewInfo();
			if(streetViewPanoramaInfo!=null){
				LatLng mLatLng=mapview.getMapCenter();
				double  sub_lat   = Math.abs(streetViewPanoramaInfo.latitude -mLatLng.getLatitude());
				double  sub_long   = Math.abs(streetViewPanoramaInfo.longitude -mLatLng.getLongitude());
				// The tolerance here is 0.0005 degrees, half the map listener's 0.001, so the map
				// follows the panorama more closely than the panorama follows the map.
				if((sub_lat<0.0005)&&(sub_long<0.0005)){
				}else{
					mcontroller.animateTo(new GeoPoint((int)(streetViewPanoramaInfo.latitude * 1E6), (int)(streetViewPanoramaInfo.longitude * 1E6)));
				}
			}
		}
	}
}
