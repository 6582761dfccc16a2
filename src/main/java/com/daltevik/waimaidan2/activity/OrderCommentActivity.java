/*
 * Lets the user rate an order on taste, speed and weight and add a text comment, or shows the
 * rating already given. The intent's comment extra picks the mode. A value of 1 fetches the stored
 * review for oid through RatingParser and a CommentResultCallback while the loading view shows.
 * Anything else enables the three rating bars, the input and the submit button, whose clicks go to
 * a CommentSubmitListener built with this activity.
 */
package com.daltevik.waimaidan2.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.parser.RatingParser;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.view.MyRatingBar;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.HttpRequestImpl;

/**
 * 对订单进行评论
 */
public class OrderCommentActivity extends BaseActivity {
    EditText commentInput;
    Button submitButton;
    MyRatingBar tasteRating;
    MyRatingBar speedRating;
    MyRatingBar weightRating;
    View loadingView;
    RelativeLayout bottomBar;
    TextView loadingTip;
    TextView wordCountText;

    private View.OnClickListener submitListener = new CommentSubmitListener(this);

    /**
     * 记录需要失效的通知id，以“|”分隔
     */
    static void addInvalidNotificationId(OrderCommentActivity activity, int id) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("invalidate_notification", MODE_PRIVATE);
        // Appends the id and a trailing separator, so stored "3|" plus id 7 gives "3|7|"; an id
        // already present is stored again. commit writes synchronously.
        String ids = sharedPreferences.getString("ids", "") + id + "|";
        sharedPreferences.edit().putString("ids", ids).commit();
    }

    /**
     * 评分为零时提示并返回false
     */
    static boolean isRatingValid(OrderCommentActivity activity, int rating, String label) {
        boolean valid = false;
        // Only exactly zero is rejected, with a toast that puts the given label before the
        // message; any other value counts as valid.
        if (rating == 0) {
            AppUtils.showToast(activity, label + "评分不能为零", Toast.LENGTH_SHORT);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected final void initViews() {
        commentInput = (EditText) this.findViewById(R.id.et_user_word);
        wordCountText = (TextView) this.findViewById(R.id.tv_user_words);
        submitButton = (Button) this.findViewById(R.id.bt_comment_submit);
        loadingView = this.findViewById(R.id.v_loading);
        loadingTip = (TextView) this.findViewById(R.id.tv_loading_tip);
        tasteRating = (MyRatingBar) this.findViewById(R.id.ll_taste);
        speedRating = (MyRatingBar) this.findViewById(R.id.ll_speed);
        weightRating = (MyRatingBar) this.findViewById(R.id.ll_weight);
        bottomBar = (RelativeLayout) this.findViewById(R.id.rl_bottom);
    }

    @Override
    protected final void initLayout() {
        this.setContentView(R.layout.user_comment);
    }

    @Override
    protected final void loadData() {
        this.titleView.setText("用户评论");

        Intent i = this.getIntent();
        // A missing oid becomes 0, and a missing comment flag becomes 0, which selects the
        // editable mode.
        int oid = i.getIntExtra("oid", 0);
        int isCommentFinish = i.getIntExtra("comment", 0);

        if (isCommentFinish == 1) {// 已经评论过，从服务器读取评论数据
            loadingView.setVisibility(View.VISIBLE);
            HttpRequest request = new HttpRequestImpl(this, new RatingParser());
            request.addParam("c", "review").addParam("a", "getReviewOfOrderByOid").addParam("oid", String.valueOf(oid));
            requestData(request, false, new CommentResultCallback(this));
        } else {
            loadingView.setVisibility(View.GONE);
            wordCountText.setVisibility(View.GONE);
            tasteRating.setEditable(true);
            speedRating.setEditable(true);
            weightRating.setEditable(true);

            commentInput.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void bindListeners() {
        submitButton.setOnClickListener(submitListener);
    }
}
