/*
 * Base for the app's screens. onCreate fixes the setup order: the subclass layout, the shared
 * title-bar lookups, then initViews, bindListeners and loadData, and it wires the left title
 * button to close the screen. requestData runs an HttpRequest on the TaskExecutor, optionally
 * behind one lazily created ProgressDialog that is reused across calls, and wraps the caller's
 * ResultCallback together with the activity. The soft keyboard is hidden on a downward fling or on
 * a touch that no view consumes. Lifecycle hooks report start, stop, pause and resume to two
 * analytics libraries.
 */
package com.daltevik.waimaidan2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.daltevik.waimaidan2.R;
import com.daltevik.waimaidan2.application.WaimaiApplication;
import com.daltevik.waimaidan2.util.AppUtils;
import com.daltevik.waimaidan2.util.TaskExecutor;
import com.daltevik.waimaidan2.util.TransitionUtils;
import com.daltevik.waimaidan2.vo.HttpRequest;
import com.daltevik.waimaidan2.vo.Version;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public abstract class  BaseActivity extends Activity {

    /**
     * 当前页面的顶部栏标题
     */
    protected TextView titleView;

    /**
     * 顶部栏左按钮
     */
    protected ImageButton leftButton;

    /**
     * 顶部栏右按钮
     */
    protected ImageButton rightButton;


    protected View rightLine;

    protected View leftLine;


    /**
     * 请求队列
     */
    private TaskExecutor requestQueue = TaskExecutor.getInstance();

    /**
     * 配置参数
     */
    protected SharedPreferences preferences;


    /**
     * 应用默认上下文
     **/
    public WaimaiApplication app;

    /**
     * Created on the first requestData call that asks for a dialog and kept for later calls, so
     * only its message changes between requests.
     */
    ProgressDialog progressDialog;
    /**
     * Reset to false at the start of each requestData call; markCancelled sets it to true.
     */
    boolean cancelled;

    /**
     * 关闭加载框
     */
    static void dismissProgressDialog(BaseActivity activity) {
        // Null when no request has asked for a dialog yet, so there is nothing to dismiss.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * 标记请求已取消
     */
    static boolean markCancelled(BaseActivity activity) {
        // Sets the flag and returns true in every case.
        activity.cancelled = true;
        return true;
    }

    /**
     * 删除已下载的安装包
     */
    static void deleteDownloadedApk() {
        try {
            // Both locations are checked under the external storage root; a missing file is
            // skipped, and any exception, such as storage being unavailable, is swallowed.
            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(absolutePath + "/Download/WaiMaiDan.apk");
            if (file.exists()) {
                file.delete();
            }
            File ucFile = new File(absolutePath + "/UCDownloads/WaiMaiDan.apk");
            if (ucFile.exists()) {
                ucFile.delete();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() returns null when no view has focus; the resulting exception is
            // caught, so touch handling never fails here.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * 请求服务端数据
     */
    protected final <T> void requestData(HttpRequest request, boolean showProgressDialog, ResultCallback<T> callback, String... loadingInfo) {
        if (showProgressDialog) {
            if (!isFinishing() && progressDialog == null) {
                progressDialog = new ProgressDialog(BaseActivity.this);
            }

            // Only the first loadingInfo entry is used. With none given, the default loading text
            // is shown. A finishing activity that has no dialog yet gets none.
            if (progressDialog != null) {
                progressDialog.setMessage(loadingInfo != null && loadingInfo.length > 0 ? loadingInfo[0] : "正在加载...");
                progressDialog.show();
            }
        }


        // The flag is cleared before the new task exists, so a cancel from an earlier request does
        // not mark this one.
        cancelled = false;

        CallbackWrapper cb = new CallbackWrapper<T>(this, callback);
        HttpTask task = new HttpTask(this, this, request, cb);

        if (showProgressDialog && progressDialog != null) {
            // The listener is set only when a dialog is shown for this call, and a reused dialog
            // gets a fresh listener each time.
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
        }

        requestQueue.submit(task);
    }

    protected final boolean isLoggedIn() {
        // Logged in means the application holds user info; app is set in onCreate, so this is
        // false before then.
        return app != null&&app.userInfo!=null;
    }

    public final boolean checkUpdate(Version version) {
        // The server version is parsed as a decimal and truncated, so "12.7" becomes 12 before it
        // is compared with the installed version code; a non-numeric string throws
        // NumberFormatException.
        int updateVersion = (int) Double.parseDouble(version.version);
        boolean hasNewVersion = false;
        if (AppUtils.getVersionCode(this) < updateVersion) {
            hasNewVersion = true;
            final String url = version.url;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setTitle("有新版本可用");
            // Each "|" in the description starts a new line, e.g. "Fixes|Faster" shows as two
            // lines.
            builder.setMessage(version.description.replaceAll("\\|", "\n"));
            builder.setPositiveButton("现在升级", new UpgradeClickListener(this, url));
            // A null listener means the negative button only closes the dialog.
            builder.setNegativeButton("以后再说", null);
            builder.show();
        }
        // True only when the upgrade dialog was shown.
        return hasNewVersion;
    }

    /**
     * 初始化视图控件
     */
    protected abstract void initViews();

    /**
     * 初始化布局
     */
    protected abstract void initLayout();

    /**
     * 数据加载
     */
    protected abstract void loadData();

    private VelocityTracker velocityTracker;

    /**
     * 向下快速滑动时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Tracking starts on the first move event; down events are not added.
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    break;
                }
                // A unit of 1000 gives velocities in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                float vy = velocityTracker.getYVelocity();

                // Screen y grows downward, so a positive vy that outweighs vx is a mostly downward
                // swipe; e.g. vx=300, vy=900 hides the keyboard, while vy=-900 does not.
                if (vy > 0 && Math.abs(vy) > Math.abs(vx)) {
                    hideKeyboard();
                }

                if (velocityTracker != null) {
                    try {
                        // isPooled is looked up by reflection, and the tracker is recycled only
                        // when that returns false; any reflection failure is printed and ignored.
                        if (!(Boolean) VelocityTracker.class.getDeclaredMethod("isPooled").invoke(velocityTracker)) {
                            velocityTracker.recycle();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Cleared so the next gesture starts with a new tracker.
                    velocityTracker = null;
                }
                break;
        }

        // Events always continue to normal dispatch; this method only observes them.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 绑定事件监听器
     */
    protected abstract void bindListeners();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (WaimaiApplication) getApplication();
        preferences = getSharedPreferences("config", Activity.MODE_PRIVATE);


        // Subclasses call setContentView here, because the title-bar lookups below search that
        // layout.
        initLayout();

        // These stay null on layouts without a title bar; only leftButton is null-checked here.
        titleView = (TextView) findViewById(R.id.tv_title);
        leftButton = (ImageButton) findViewById(R.id.btn_title_left);
        rightButton = (ImageButton) findViewById(R.id.btn_title_right);

        rightLine = findViewById(R.id.view_right_line);
        leftLine = findViewById(R.id.view_left_line);

        if (leftButton != null) {
            leftButton.setOnClickListener(new FinishClickListener(this));
        }

        // Runs after the title bar is found, so initViews can use titleView. It runs before
        // bindListeners and loadData, which use the views it finds.
        initViews();
        bindListeners();
        loadData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes with a slide-right animation, and super still runs afterwards.
            finish();
            TransitionUtils.slideRightTransition(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        EasyTracker.getInstance().activityStart(this);
        super.onStart();

    }

    @Override
    protected void onStop() {
        EasyTracker.getInstance().activityStop(this);
        super.onStop();
    }


    /**
     * 触摸事件时隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the keyboard.
        hideKeyboard();
        return super.onTouchEvent(event);
    }
}
