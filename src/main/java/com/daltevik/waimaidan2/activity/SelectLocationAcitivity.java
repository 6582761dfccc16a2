/*
 * Lets the user pick a delivery location: it takes coordinates from the application object, or
 * starts location and waits for onResult(int), then requests nearby spots by coordinate and shows
 * them sorted in a list under a tappable header. Tapping the header slides the title bar and list
 * up by the title's height, and a top-aligned dialog holds the search input and button. Choosing a
 * spot that has shops stores its name, opens MainActivity with that spot and the whole list, and
 * closes this screen.
 */
package com.daltevik.waimaidan2.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.application.LocationCallback;
import com.daltevik.waimaidan2.holder.SpotAdapter;
import com.daltevik.waimaidan2.parser.SpotParser;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;
import com.daltevik.waimaidan2.vo.Spot;

import java.util.ArrayList;
import java.util.Collections;

public class SelectLocationAcitivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback, LocationCallback {
	View titleBar;
	private View headerView;
	private TextView locationText;
	EditText searchInput;
	private ImageButton searchButton;
	ListView listView;
	SpotAdapter adapter;
	int titleHeight;
	private View loadingView;
	private TextView loadingTip;
	ArrayList<Spot> spots;
	protected Dialog locationDialog;
	InputMethodManager inputMethodManager;
	boolean locationPicked;
	private View.OnClickListener searchClickListener = new SearchClickListener(this);

	/**
	 * Builds a purely vertical move from startY to endY that lasts 300 ms after a 100 ms delay;
	 * the listener is given the target view and endY for the end of the slide.
	 */
	public final TranslateAnimation createSlideAnimation(float startY,
			final float endY, final View view) {
		TranslateAnimation anim = new TranslateAnimation(0.0F, 0.0F, startY,
				endY);
		anim.setDuration(300L);
		anim.setStartOffset(100L);
		anim.setAnimationListener(new SlideAnimationListener(this, view, endY));
		return anim;
	}

	@Override
	public final void onResult(int resultCode) {
		// 1: location obtained
		if (resultCode == 1) {
			searchSpots("正在查找您的位置...");
			return;
		}
		// Any code other than 1 leaves the list empty, so this text stays visible in the loading
		// view that serves as the list's empty view.
		loadingTip.setText("定位失败,请稍后重试...");
	}

	@Override
	public void onClick(View view) {
		// The height is read at click time because a view's height is only known after layout; for
		// example, a 48 px bar makes both views move from 0 to -48.
		titleHeight = titleBar.getHeight();
		titleBar.startAnimation(createSlideAnimation(0.0F, -titleHeight,
				titleBar));
		listView.startAnimation(createSlideAnimation(0.0F, -titleHeight,
				listView));
	}

	@Override
	public final void onResult(Object obj, RequestState state) {
		ArrayList<Spot> spots = (ArrayList<Spot>) obj;
		// On failure the state's own text replaces the loading tip, and the list keeps whatever it
		// showed before.
		if (state != RequestState.Success) {
			loadingTip.setText(state.toString());
			return;
		}
		if (spots != null && spots.size() > 0) {
			if (spots != null && spots.size() != 0) {
				this.spots = spots;
				// A Spot instance is the comparator, so the order comes from Spot's comparison;
				// this sorted list is also what gets passed to MainActivity on selection.
				Collections.sort(this.spots, new Spot());
				// The header shows the trimmed text of the dialog's search box.
				locationText.setText(searchInput.getText().toString().trim());
				adapter = new SpotAdapter(this, this.spots);
				listView.setAdapter(adapter);
				TransitionUtils.applyListAnimation(listView);
			}
			return;
		}
		// A successful result that is null or empty shows a no-deliverable-restaurants message in
		// the loading view.
		loadingTip.setText("您附近没有可以送达的餐厅");

	}

	/**
	 * params[0] is the tip shown while loading and must be present; params[1], when non-empty, is
	 * sent as the keyword along with the coordinates.
	 */
	public final void searchSpots(String... params) {
		loadingTip.setText(params[0]);
		HttpRequest request = new HttpRequestImpl(this, new SpotParser());
		request.addParam("c", "spot");
		request.addParam("a", "getSpotByCoord");

		request.addParam("lng", String.valueOf(app.longitude));
		request.addParam("lat", String.valueOf(app.latitude));
		if (params.length > 1 && !TextUtils.isEmpty(params[1]))
			request.addParam("keyword", params[1]);
		requestData(request, false, this);
	}

	@Override
	protected final void initViews() {
		titleBar = findViewById(R.id.nav_title);
		listView = (ListView) findViewById(R.id.myListview_Lv);
		titleView.setText("选择您的位置");
		loadingView = findViewById(R.id.v_loading);
		loadingTip = ((TextView) findViewById(R.id.tv_loading_tip));
		loadingTip.setText("正在查找您的位置...");
	}

	@Override
	protected final void initLayout() {
		setContentView(R.layout.select_location);
	}

	@Override
	protected final void loadData() {
		// While the list has no spots, the loading view with its tip is shown in its place.
		listView.setEmptyView(loadingView);
		inputMethodManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		headerView = View.inflate(this, R.layout.search_top, null);
		locationText = (TextView) headerView.findViewById(R.id.search_text);
		locationText.setOnClickListener(this);
		listView.addHeaderView(headerView);
		// If either coordinate is -1.0, the position counts as missing, so location is started and
		// the spot search waits for onResult(int).
		if (app.longitude != -1.0 && app.latitude != -1.0) {
			searchSpots("正在查找您的位置...");
		} else {
			app.startLocation();
			app.setLocationCallback(this);
		}

		locationDialog = new Dialog(this, R.style.myDialog);
		View view = View.inflate(this, R.layout.search_bar_layout, null);
		locationDialog.setContentView(view);
		WindowManager.LayoutParams layoutParams = locationDialog.getWindow()
				.getAttributes();
		// The dialog spans the full screen width, is pinned to the top, and closes when the user
		// touches outside it.
		layoutParams.width = getResources().getDisplayMetrics().widthPixels;
		locationDialog.getWindow().setAttributes(layoutParams);
		locationDialog.getWindow().setGravity(Gravity.TOP);
		locationDialog.setCanceledOnTouchOutside(true);
		searchInput = (EditText) view.findViewById(R.id.search_text);
		searchButton = (ImageButton) view.findViewById(R.id.ib_search);

		searchButton.setOnClickListener(searchClickListener);
		locationDialog.setOnShowListener(new DialogShowListener(this));
		locationDialog
				.setOnDismissListener(new DialogDismissListener(this));

	}

	@Override
	protected final void bindListeners() {
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header added in loadData, not a spot.
		if (position == 0)
			return;
		Spot spot = (Spot) parent.getItemAtPosition(position);

		// A spot whose shop count is "0" is refused with a toast, and nothing is stored or opened.
		if ("0".equals(spot.shopnum)) {
			AppUtils.showToast(this, "该地址周围没有可送店铺哦~", Toast.LENGTH_LONG);
			return;
		}

		AnalyticsTracker.sendEvent("选择位置", spot.spotname, "");

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("spotId", spot.spotId);
		intent.putExtra("spotname", spot.spotname);
		intent.putExtra("listSpot", spots);

		app.locationName = spot.spotname;

		// commit() writes the chosen name synchronously before the next screen starts.
		preferences.edit().putString("strLocation", spot.spotname).commit();

		// A longitude of -1.0 alone is enough for the check in loadData to start location again on
		// a later visit, rather than reuse the old position.
		app.longitude = -1.0;
		app.longitude = -1.0;
		startActivity(intent);
		TransitionUtils.slideLeftTransition(this);
		// Finishing drops this screen, so going back from MainActivity does not return here.
		finish();
	}
}
