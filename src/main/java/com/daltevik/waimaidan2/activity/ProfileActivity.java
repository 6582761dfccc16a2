/*
 * Shows a profile from app.userInfo and app.locationName and links to the order list, address list
 * and settings screens. loadData fills the title bar and most text fields once, while the address
 * count is refreshed on every onResume so that a change made on the address screen shows on
 * return. The order, address and settings taps each log an analytics event and then open their
 * screen through startActivityWithBundle.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.AnalyticsTracker;
import com.daltevik.waimaidan2.util.Logger;
import com.daltevik.waimaidan2.util.TransitionUtils;

public class ProfileActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * Filled from app.userInfo: addressNumText in onResume, the others in loadData.
     */
    private TextView emailText;
    private TextView usernameText;
    private TextView locationText;
    private TextView rankText;
    private TextView scoreText;
    private TextView orderNumText;
    private TextView addressNumText;
    private TextView favNumText;
    
    private Button switchLocationButton;
    
    /**
     * Row holding the username; hidden when the username is null or empty.
     */
    private View usernameView;
    
    private View myOrderView;
    private View myAddressView;
    private View myFavoriteView;
    
    /**
     * A null bundle starts the screen with no extras; every start uses the left-slide transition.
     */
    private void startActivityWithBundle(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        TransitionUtils.slideLeftTransition(this);
    }
    
    @Override
    protected final void initViews() {
        emailText = (TextView) findViewById(R.id.tv_email);
        usernameText = (TextView) findViewById(R.id.tv_username);
        locationText = (TextView) findViewById(R.id.tv_location);
        rankText = (TextView) findViewById(R.id.tv_rank);
        scoreText = (TextView) findViewById(R.id.tv_score);
        
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        addressNumText = (TextView) findViewById(R.id.tv_address_num);
        favNumText = (TextView) findViewById(R.id.tv_fav_num);
        
        switchLocationButton = (Button) findViewById(R.id.btn_switch_location);
        
        usernameView = findViewById(R.id.v_username);
        myOrderView = findViewById(R.id.v_my_order);
        myAddressView = findViewById(R.id.v_my_address);
        myFavoriteView = findViewById(R.id.v_my_favorite);
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.profile);
    }

    @Override
    protected final void loadData() {
        titleView.setText("个人中心");
        // The title bar's right button becomes the settings button, handled as btn_title_right in
        // onClick.
        rightLine.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.icon_title_setting);
        rightButton.setVisibility(View.VISIBLE);
        
        emailText.setText(app.userInfo.getEmail());
        // A null username shows as an empty string, and the isEmpty check below hides its row.
        usernameText.setText(app.userInfo.username == null ? "" : app.userInfo.username);
        usernameView.setVisibility(TextUtils.isEmpty(app.userInfo.username) ? View.GONE : View.VISIBLE);
        // A null or empty location name shows "未选择".
        locationText.setText(TextUtils.isEmpty(app.locationName) ? "未选择" : app.locationName);
        // Counts go through String.valueOf because an int passed to setText is taken as a string
        // resource id.
        orderNumText.setText(String.valueOf(app.userInfo.order_num));
        favNumText.setText(String.valueOf(app.userInfo.favorite_num));
        rankText.setText("我的等级：LV" + app.userInfo.level);
        scoreText.setText("我的积分：" + app.userInfo.credits1);
    }
   
    
    @Override
    protected final void bindListeners() {
        switchLocationButton.setOnClickListener(this);
        
        myOrderView.setOnClickListener(this);
        myAddressView.setOnClickListener(this);
        myFavoriteView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_switch_location:
                break;
                
            case R.id.v_my_order:
                AnalyticsTracker.sendEvent("个人中心", "点击我的订单", "");
                startActivityWithBundle(MyOrderActivity.class, null);
                break;
                
            case R.id.v_my_address:
                AnalyticsTracker.sendEvent("个人中心", "点击我的地址", "");
                Bundle bundle = new Bundle();
                bundle.putBoolean("Action_Select", false);    //浏览模式
                // Action_Select false tells the address list to open without selecting an address.
                startActivityWithBundle(MyAddressActivity.class, bundle);
                break;
            case R.id.v_my_favorite:
                break;
            case R.id.btn_title_right:
                AnalyticsTracker.sendEvent("个人中心", "点击设置", "");
                startActivityWithBundle(SettingActivity.class, null);
                break;
            default:
                // Any id without a case here is logged as an error.
                Logger.logError("onClick无对应处理");
                break;
        }
    }
    
    
    @Override
    protected void onDestroy() {
        Logger.logInfo("ProfileActivity-onDestroy");
        super.onDestroy();
    }

    /**
     * 个人地址数可能需要刷新
     */
    @Override
    protected void onResume() {
        //地址数量需要刷新
        addressNumText.setText(String.valueOf(app.userInfo.address_num));
        super.onResume();
    }
    
    

}
