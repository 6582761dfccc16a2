/*
 * Shows one order's progress as five steps (submitted, shop confirmed, user confirmed, commented,
 * completed) from an OrderStatus passed in the intent under "OrderStatus". loadData reads that
 * object and hands its status to updateStatusView, which recolors the step rows, swaps each step
 * marker between finish and cancel drawables and decides which rows can be tapped. Taps open the
 * order detail, the dialer, a receipt-confirmation dialog or the comment screen, and a successful
 * comment result redraws the page as commented. orderStatus is shared state: updateStatusView
 * reads and may set its review flag, and exitPage returns its status and review flag to the
 * caller. onNewIntent rebuilds the views and reloads them for a newly delivered order.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.OrderStatus;

/**
 * 订单状态显示
 *
 */
public class OrderFormStatusActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * One row per step, in order: submitted, shop confirmation, user confirmation, comment,
     * completion; updateStatusView sets their backgrounds and clickability.
     */
    private RelativeLayout orderSubmitLayout;
    private RelativeLayout confirmLayout;
    private RelativeLayout userConfirmLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout completeLayout;
    
    /**
     * Step labels; shopNameText is the only one set outside updateStatusView, from the order's
     * shop name.
     */
    private TextView shopNameText;
    private TextView confirmStatusText;
    private TextView userConfirmText;
    private TextView commentText;
    private TextView completeText;
    
    /**
     * Per-step indicator icons that updateStatusView shows or hides by status; callIcon also opens
     * the dialer when tapped.
     */
    private ImageView callIcon;
    private ImageView confirmIcon;
    private ImageView userConfirmIcon;
    private ImageView commentIcon;
    private ImageView completeIcon;
    
    /**
     * Step markers whose images updateStatusView switches between the finish and cancel drawables.
     */
    private ImageView resIcon;
    private ImageView userIcon;
    private ImageView commIcon;
    private ImageView cmpIcon;
    
    /**
     * Intent this page loads from: taken from getIntent() in loadData unless onNewIntent has
     * already stored a newer one, and read again by exitPage.
     */
    private Intent intent;
    
    /**
     * Order being shown, package-visible. Its review flag is -1 for not commented and 1 for
     * commented, and case 3 of updateStatusView writes 1.
     */
    OrderStatus orderStatus;
    
    /**
     * Redraws the steps for a status code: -2 invalid, -1 cancelled by the shop, 0 submitted, 1
     * shop confirmed, 2 user confirmed, 3 commented; any other value only leaves both tappable
     * rows disabled. Views are not reset first, so each case changes only what it needs on top of
     * what the layout or an earlier call left.
     */
    private void updateStatusView(int status) {
        // Both tappable rows start disabled; only cases 1, 2 and 3 turn one back on, so a repeat
        // call never leaves a stale row clickable.
        commentLayout.setClickable(false);
        userConfirmLayout.setClickable(false);
        
        switch (status) {
            
            // No break: after setting its own text, -2 falls into -1 and shares the cancelled
            // look.
            case -2 :
            //无效订单
                confirmStatusText.setText("无效订单");
                userConfirmText.setTextColor(getResources().getColor(R.color.c_gray));
                commentText.setTextColor(getResources().getColor(R.color.c_gray));
                completeText.setTextColor(getResources().getColor(R.color.c_gray));
                //状态同取消
             
            case  -1 :
                //商家已取消
                if (status == -1) {
                    confirmStatusText.setText("商家已取消");
                }
                userConfirmText.setTextColor(getResources().getColor(R.color.c_gray));
                commentText.setTextColor(getResources().getColor(R.color.c_gray));
                completeText.setTextColor(getResources().getColor(R.color.c_gray));

                confirmLayout.setBackgroundResource(R.drawable.bg_order_list_cancel);
                userConfirmLayout.setBackgroundResource(R.drawable.bg_gray);
                commentLayout.setBackgroundResource(R.drawable.bg_gray);
                completeLayout.setBackgroundResource(R.drawable.bg_gray);
                  
                // In both cancelled states the dial icon appears and every later step gets the
                // cancel marker.
                callIcon.setVisibility(View.VISIBLE);
                resIcon.setImageResource(R.drawable.icon_order_list_cancel);
                userIcon.setImageResource(R.drawable.icon_order_list_cancel);
                commIcon.setImageResource(R.drawable.icon_order_list_cancel);
                cmpIcon.setImageResource(R.drawable.icon_order_list_cancel);
                confirmIcon.setVisibility(View.VISIBLE);
                break;
            
            case 0:
                //订单提交成功
                userConfirmLayout.setBackgroundResource(R.drawable.bg_gray);
                commentLayout.setBackgroundResource(R.drawable.bg_gray);
                completeLayout.setBackgroundResource(R.drawable.bg_gray);
                
                confirmIcon.setVisibility(View.VISIBLE);
                
                break;
                
            case 1:
                //商家已确认
                confirmStatusText.setText("商家已确认");
                
                resIcon.setImageResource(R.drawable.icon_order_list_finish);
                
                confirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                
                // Only at this status can the user confirm receipt; the row's tap opens the
                // confirmation dialog.
                userConfirmLayout.setClickable(true);
                
                confirmIcon.setVisibility(View.GONE);
                userConfirmIcon.setVisibility(View.VISIBLE);
                break;
                
            case 2:
                //已确认
                confirmStatusText.setText("商家已确认");
                userConfirmText.setText("用户已确认");
                //未点评
                if(orderStatus.getIsreview() == -1) {
                    commentText.setText("用户未点评");
                    completeText.setText("订单已完成");
                    
                    resIcon.setImageResource(R.drawable.icon_order_list_finish);
                    confirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                    
                    userIcon.setImageResource(R.drawable.icon_order_list_finish);
                    cmpIcon.setImageResource(R.drawable.icon_order_list_finish);
                    
                    commIcon.setImageResource(R.drawable.icon_order_list_cancel);
                    commentIcon.setVisibility(View.GONE);
                    
                    userConfirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                    commentLayout.setBackgroundResource(R.drawable.bg_gray);
                    completeLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                    completeIcon.setVisibility(View.VISIBLE);
                    break;
                }
                // Reached only when the flag is not -1, so the comment row becomes tappable.
                commentLayout.setClickable(true);
                userConfirmLayout.setClickable(false);
                //未点评
                if(orderStatus.getIsreview() != 1) {
                    resIcon.setImageResource(R.drawable.icon_order_list_finish);
                    confirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                    
                    userIcon.setImageResource(R.drawable.icon_order_list_finish);
                  
                    userConfirmIcon.setVisibility(View.GONE);
                    userConfirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
              
                    commentIcon.setVisibility(View.VISIBLE);
                    break;
                }
                //已点评，显示同状态3
                
            case 3: 
                // Also reached from case 2 with flag 1, and from onActivityResult after a
                // successful comment.
                commentText.setText("用户已点评");
                completeText.setText("订单已完成");
                
                resIcon.setImageResource(R.drawable.icon_order_list_finish);
                confirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                
                userIcon.setImageResource(R.drawable.icon_order_list_finish);
                cmpIcon.setImageResource(R.drawable.icon_order_list_finish);
                commIcon.setImageResource(R.drawable.icon_order_list_finish);
                
                commentIcon.setVisibility(View.GONE);
                
                userConfirmLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                commentLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                completeLayout.setBackgroundResource(R.drawable.bg_order_list_finish);
                
                // The comment row stays tappable after a comment, so the comment screen opens
                // again, then with flag 1.
                commentLayout.setClickable(true);
                userConfirmLayout.setClickable(false);
                completeIcon.setVisibility(View.VISIBLE);
                
                //置为已点评
                orderStatus.setIsreview(1);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * 记录已失效通知的订单id，以"|"分隔
     */
    static void saveInvalidatedNotificationId(OrderFormStatusActivity activity, int id) {
        // Appends rather than replaces: a stored "3|" with id 7 becomes "3|7|", and a missing key
        // becomes "7|". A repeated id is appended again, and commit writes synchronously.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("invalidate_notification", MODE_PRIVATE);
        String ids = sharedPreferences.getString("ids", "") + id + "|";
        sharedPreferences.edit().putString("ids", ids).commit();
    }
    
    /**
     * Only the views change; orderStatus keeps its stored status, and that stored status is what
     * exitPage hands back.
     */
    static void showUserConfirmed(OrderFormStatusActivity activity) {
        // The status 2 drawing still branches on orderStatus's current review flag.
        activity.updateStatusView(2);
    }
    
    private void exitPage() {
        //退出Activity
        if(!intent.getBooleanExtra("fromDetailInfo", false) && AppUtils.getRunningActivityCount(this) != 1) {
            Intent intent = new Intent();
            // Echoes the "index" extra the page was started with (-1 if absent) along with the
            // current status and review flag, which may be 1 after a comment.
            intent.putExtra("index", this.intent.getIntExtra("index", -1));
            intent.putExtra("status", orderStatus.getStatus());
            intent.putExtra("isreview", orderStatus.getIsreview());
            setResult(RESULT_OK, intent);
            finish();
            TransitionUtils.slideRightTransition(this);
        } else {
            startActivity(new Intent(this,MyOrderActivity.class));
            finish();
            TransitionUtils.slideRightTransition(this);
        }
    }
    
    @Override
    protected final void initViews() {
        orderSubmitLayout = (RelativeLayout) findViewById(R.id.rl_order_submit);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        userConfirmLayout = (RelativeLayout) findViewById(R.id.rl_user_confirm);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete);

        shopNameText = (TextView) findViewById(R.id.tv_name);
        confirmStatusText = (TextView) findViewById(R.id.tv_confirm);
        userConfirmText = (TextView) findViewById(R.id.tv_user_confirm);
        commentText = (TextView) findViewById(R.id.tv_comment);
        completeText = (TextView) findViewById(R.id.tv_complete);
        
        callIcon = (ImageView) findViewById(R.id.iv_call);
        confirmIcon = (ImageView) findViewById(R.id.iv_confirm);
        userConfirmIcon = (ImageView) findViewById(R.id.iv_user_confirm);
        commentIcon = (ImageView) findViewById(R.id.iv_comment);
        completeIcon = (ImageView) findViewById(R.id.iv_complate);
        
        
        resIcon = (ImageView) findViewById(R.id.iv_res);
        userIcon = (ImageView) findViewById(R.id.iv_user);
        commIcon = (ImageView) findViewById(R.id.iv_comm);
        cmpIcon = (ImageView) findViewById(R.id.iv_cmp);
    }

    

    @Override
    protected final void initLayout() {
        setContentView(R.layout.order_status_detail); 
    }
    
    

    @Override
    protected final void loadData() {
        titleView.setText("订单详情");
        if(intent == null) {
            intent = getIntent();
        }
        // Requires the "OrderStatus" extra; the lines below dereference the result.
        orderStatus = (OrderStatus) intent.getSerializableExtra("OrderStatus");
        if(orderStatus.getIsreview() == -1) {
            // updateStatusView recolors the comment label only in the cancelled cases, so this
            // gray stays for an order that has no comment.
            commentText.setTextColor(getResources().getColor(R.color.c_gray));
            commentLayout.setClickable(false);
        }
        updateStatusView(orderStatus.getStatus());
        shopNameText.setText(orderStatus.getShopName());
    }

    @Override
    protected final void bindListeners() {
        orderSubmitLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        userConfirmLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }
    
    /**
     * 点评成功后显示已点评状态
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; the only request started here is the comment screen with code
        // 0. RESULT_OK redraws the page as commented, which also sets the review flag to 1 for
        // exitPage.
        if(resultCode == RESULT_OK) {
            updateStatusView(3);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_title_left:
                // Returns so the left-slide transition below is skipped; exitPage applies its
                // own right slide.
                exitPage();
                return;
                
            //订单详情
            case R.id.rl_order_submit:
                Intent intent = new Intent(this,OrderFormDetailActivity.class);
                // The detail page gets the order id as a string, while the comment screen gets it
                // unconverted.
                intent.putExtra("oid", "" + orderStatus.getOid());
                startActivity(intent);
                break;
                
            case R.id.iv_call:
                //弹出电话
                // ACTION_DIAL only opens the dialer with the number filled in; nothing is called
                // without the user.
                Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderStatus.getShopPhone()));
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                break;
                
            case R.id.rl_user_confirm:
                AppUtils.showAlertDialog(this, "您确认收到餐点了吗？", "订单确定",
                        "确定","取消",
                        new ConfirmReceiptListener(this));
                break;
                
            case R.id.rl_comment:
                Intent intentComment =new Intent(this,OrderCommentActivity.class);
                // Passes the order id and the review flag under "comment"; request code 0 brings
                // the answer back to onActivityResult.
                intentComment.putExtra("oid", orderStatus.getOid());
                intentComment.putExtra("comment", orderStatus.getIsreview());
                startActivityForResult(intentComment, 0);
                break;
                
        }                             
        // Runs after every case except the back button, including the dialer and the dialog, which
        // start no screen of this app.
        TransitionUtils.slideLeftTransition(this);
  
        
    }
    
    /**
     * 物理返回键
     */
    @Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回
			this.exitPage();
		}
		// Back is still passed on to the default handling after exitPage has finished the
		// activity.
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps returning the first intent, so the new one is stored here for
        // loadData. The layout is set anew first, so the last order's look does not stay.
        this.intent = intent;
        initLayout();
        // titleView and leftButton are looked up again because setContentView replaced the views
        // they pointed to.
        titleView = (TextView) findViewById(R.id.tv_title);
        leftButton = (ImageButton) findViewById(R.id.btn_title_left);
        initViews();
        bindListeners();
        this.loadData();
    }
    
}
