/*
 * Builds, entirely in code, a vertical card for a push message. It has a header with an icon and a
 * title, and a scrolling body with a subtitle, three info lines, a row of dot images with a random
 * number, a hint, a detail text and a large image. Below the body sits a bar with two
 * half-screen-wide buttons. The constructor creates every child view and loads placeholder and dot
 * bitmaps from assets named in the static labels table; the public setters then fill or hide those
 * parts. loadWebPage swaps the whole body for a JavaScript-enabled WebView tied to the shared
 * ActionCallback, and destroy releases that WebView.
 */
package cn.jpush.android.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.settings.Logger;
import cn.jpush.android.ui.WebJsBridge;
import cn.jpush.android.ui.WebPageClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * @Description 通知消息卡片的主要界面文件
 */
public final class MessageCardView extends LinearLayout {
	private Context context;

	/**
	 * Read once in the constructor; each of the two buttons is laid out at half this width.
	 */
	private int screenWidth;           // 屏幕宽度
	/**
	 * Scales the big image size to pixels; the other sizes in this view are raw pixel values.
	 */
	private float density;             // 设备像素密度

	/**
	 * Passed unchanged to the WebView's JavaScript bridge and page client in loadWebPage.
	 */
	private ActionCallback listener;   // 消息界面的按钮事件监听器

	private LinearLayout contentLayout;  // 消息卡片的主界面
	private LinearLayout headerLayout;   // 消息卡片的标题部分
	private LinearLayout buttonLayout;   // 消息卡片的按钮区域
	private LinearLayout bodyLayout;     // 消息卡片的消息内容区域
	private LinearLayout dotsLayout;     // 特征信息区域

	private LinearLayout imageLayout;    // 大图的布局容器
	ImageView iconView;                  // 图标
	ImageView bigImageView;              // 大图的浏览容器
	private TextView detailView;         // 描述
	private TextView titleView;          // 标题
	private TextView subtitleView;       // 标题
	private TextView hintView;           // 细节提示
	private TextView firstInfoView;      // 第一行信息
	private TextView secondInfoView;     // 第二行信息
	private TextView thirdInfoView;      // 第三行信息
	private Button leftButton;           // 左侧按钮
	private Button rightButton;          // 右侧按钮

	private WebView webView;             // 网页显示区域

	private ScrollView scrollView;         // 详情滚动
	Handler handler = new UiHandler(this);  // 主线程消息句柄

	// 广点特征信息相关设置
	private Bitmap dotBitmap = null;
	private Bitmap dotActiveBitmap = null;
	/**
	 * Chosen once in the constructor, from 0 to patterns.length - 1, and read by addDotRow to
	 * decide which of the two trailing dots use the active bitmap.
	 */
	private int patternIndex = 0;

	// 特征信息的不同模式
	int[][] patterns = {
			{0,0},{1,1},{0,1}
	};

	Bitmap iconBitmap;
	Bitmap placeholderBitmap;

	/**
	 * Decoded strings read by fixed index 0 to 14 below: asset file names, view texts, format
	 * patterns, a text encoding and a JavaScript interface name.
	 */
	private static final String[] labels;

	static {
		// Both arrays hold 15 entries; a shorter encoded array would leave null slots in str that
		// the later fixed-index reads would hit.
		String[] str = new String[15];
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		// 每个字符按位置与固定密钥循环异或解码
		for (int idx = 0; idx < encoded.length; idx++) {
			char[] cs = encoded[idx].toCharArray();
			for (int i = 0; i < cs.length; i++) {
				int key;
				// The key repeats every five characters, so position 7 uses the same key as
				// position 2 (7 % 5 = 2, key 114); XOR with the same key is its own inverse.
				switch (i % 5) {
					case 0:
						key = 43;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 114;
						break;
					case 3:
						key = 105;
						break;
					default:
						key = 123;
						break;
				}
				cs[i] = (char) (key ^ cs[i]);
			}
			// Interning makes equal decoded strings share one instance.
			str[idx] = new String(cs).intern();
		}
		labels = str;
	}

	/**
	 * 创建消息卡片界面
	 *
	 * @param context  上下文执行器
	 * @param listener 渲染消息卡片上动作回调
	 */
	public MessageCardView(Context context, ActionCallback listener) {
		super(context,null);
		Logger.debug();
		this.context = context;
		this.listener = listener;
		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		density = this.context.getResources().getDisplayMetrics().density;

		// 获取广点特征的位图
		try{
			// Both dot bitmaps share one try block, so if the first asset fails to open, the
			// second is never tried and both stay null; decodeStream can also return null without
			// throwing, and addDotRow checks only dotBitmap.
			InputStream dotStream = this.context.getAssets().open(MessageCardView.labels[1]);
			this.dotBitmap = BitmapFactory.decodeStream(dotStream);
			dotStream.close();
			InputStream dotActiveStream = this.context.getAssets().open(MessageCardView.labels[5]);
			this.dotActiveBitmap = BitmapFactory.decodeStream(dotActiveStream);
			dotActiveStream.close();
		}catch (IOException e) {
			// 此处异常不影响展示，直接忽略
		}

		// 随机选择特征展示附加信息
		Random r = new Random();
		// nextInt(3) yields 0, 1 or 2, one index per pattern; it must be set before addDotRow runs
		// further down.
		patternIndex = r.nextInt(patterns.length);

		// 整体布局参数
		LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(mainLayoutParam);
		setOrientation(LinearLayout.VERTICAL);
		// setPadding takes pixels, so this 5 px margin does not scale with density.
		setPadding(5, 5, 5, 5);

		// 内容主界面布局
		contentLayout = new LinearLayout(this.context);

		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		// The 1 px padding over a gray background draws a thin border around the whole card.
		contentLayout.setPadding(1, 1, 1, 1);
		contentLayout.setBackgroundColor(Color.rgb(117, 117, 117));
		addView(contentLayout, mainLayoutParam);
		// The header is a fixed 75 px tall, holding a 72 by 72 px icon.
		LinearLayout.LayoutParams headerLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 75);
		headerLayout = new LinearLayout(this.context);
		headerLayout.setBackgroundColor(Color.rgb(0, 160, 200));
		headerLayout.setPadding(5, 5, 5, 5);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(headerLayout, headerLayoutParam);

		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(72, 72);
		iconView = new ImageView(this.context);
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);

		try {
			// The asset icon is only a placeholder; it is kept when decoding fails and is replaced
			// later by showIcon or the async load.
			InputStream iconStream = this.context.getAssets().open(MessageCardView.labels[7]);
			Bitmap bitmap = BitmapFactory.decodeStream(iconStream);
			iconStream.close();
			if (bitmap != null) {
				iconView.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
		}

		this.headerLayout.addView(iconView, iconParams);

		// 标题栏布局
		LinearLayout.LayoutParams titleViewLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView = new TextView(this.context);
		// Together these keep the title on one line no wider than about ten ems.
		titleView.setMaxEms(10);
		titleView.setMaxLines(1);
		titleView.setSingleLine(true);
		titleView.setTextColor(Color.BLACK);
		titleView.setPadding(15, 0, 0, 0);
		titleView.setTextSize(20.0f);
		headerLayout.addView(titleView, titleViewLayoutParam);

		// 内容滚动视图界面布局
		LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		scrollView = new ScrollView(this.context);
		// A weight of 1 makes the scroll view take the height left between the header and the
		// button bar, so the buttons stay at the bottom and only the body scrolls.
		scrollParam.weight = 1;
		contentLayout.addView(scrollView, scrollParam);
		LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyLayout = new LinearLayout(this.context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(bodyLayout, contentLayoutParam);
		LinearLayout.LayoutParams sectionTitleParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 1 px top margin lets the gray contentLayout background show through as a divider,
		// since bodyLayout sets no background of its own.
		sectionTitleParam.setMargins(0, 1, 0, 0);
		subtitleView = new TextView(context);
		subtitleView.setPadding(20, 5, 0, 5);
		// Subtracting 0x00050505 lowers each channel by 5 with no borrow: rgb(234,234,234) becomes
		// rgb(229,229,229) and alpha stays 0xFF.
		subtitleView.setBackgroundColor((Color.rgb(234, 234, 234) - 0x00050505));
		subtitleView.setText(MessageCardView.labels[4]);
		subtitleView.setTextColor(Color.BLACK);
		subtitleView.setTextSize(15.0f);
		bodyLayout.addView(subtitleView, sectionTitleParam);

		LinearLayout.LayoutParams infoRowParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		infoRowParam.setMargins(0, 1, 0, 0);
		LinearLayout infoRow = new LinearLayout(this.context);
		infoRow.setBackgroundColor(Color.rgb(247, 248, 249));
		infoRow.setGravity(Gravity.CENTER);
		bodyLayout.addView(infoRow, infoRowParam);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams weightParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the info column take the width that dotsLayout leaves, pushing the dots to
		// the right side of the row.
		weightParam.weight = 1;
		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		infoRow.addView(infoLayout, weightParam);
		firstInfoView = new TextView(context);
		firstInfoView.setPadding(20, 10, 5, 5);
		firstInfoView.setTextColor(Color.BLACK);
		firstInfoView.setTextSize(12.0f);
		infoLayout.addView(firstInfoView, infoParams);
		secondInfoView = new TextView(context);
		secondInfoView.setPadding(20, 5, 5, 5);
		secondInfoView.setTextColor(Color.BLACK);
		secondInfoView.setTextSize(12.0f);
		infoLayout.addView(secondInfoView, infoParams);
		thirdInfoView = new TextView(context);
		thirdInfoView.setPadding(20, 5, 5, 10);
		thirdInfoView.setTextColor(Color.BLACK);
		thirdInfoView.setTextSize(12.0f);
		infoLayout.addView(thirdInfoView, infoParams);
		LinearLayout.LayoutParams dotsLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		weightParam.weight = 1;
		dotsLayout = new LinearLayout(context);
		dotsLayout.setOrientation(LinearLayout.VERTICAL);
		dotsLayout.setGravity(Gravity.CENTER);
		// 100 px of right padding keeps the dots and their number away from the card's edge.
		dotsLayout.setPadding(0, 0, 100, 0);
		infoRow.addView(dotsLayout, dotsLayoutParam);

		// 随机追加特征信息
		addDotRow(dotsLayout);

		hintView = new TextView(this.context);
		hintView.setBackgroundColor((Color.rgb(234, 234, 234) - 0x00050505));
		hintView.setTextSize(15.0f);
		hintView.setPadding(20, 5, 5, 5);
		hintView.setTextColor(Color.BLACK);
		hintView.setText(MessageCardView.labels[3]);
		// sectionTitleParam is shared with subtitleView, giving both section headers the same 1 px
		// top margin.
		bodyLayout.addView(hintView, sectionTitleParam);
		LinearLayout.LayoutParams detailParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailParam.setMargins(0, 1, 0, 0);
		detailView = new TextView(this.context);
		detailView.setBackgroundColor(Color.rgb(247, 248, 249));
		detailView.setTextSize(12.0f);   //setTextSize()设置文字大小的参数是以sp为单位的
		detailView.setPadding(20, 20, 20, 20);
		detailView.setTextColor(Color.BLACK);
		bodyLayout.addView(detailView, detailParam);  //将详情里面的文字内容addview到详情的layout
		LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageLayout = new LinearLayout(this.context);
		imageLayout.setOrientation(LinearLayout.VERTICAL);
		imageLayout.setGravity(Gravity.CENTER);
		imageLayout.setPadding(0, 20, 0, 0);  // 顶部填充20px
		bodyLayout.addView(imageLayout, imageLayoutParam);

		// 显示图片布局
		LinearLayout.LayoutParams bigImageParams = new LinearLayout.LayoutParams((int) (220F * density),
				(int) (300F * density));
		// The size is 220 by 300 times density, truncated to int: at density 2.0 that gives 440 by
		// 600 px, and at 1.5 it gives 330 by 450 px.
		bigImageView = new ImageView(this.context);
		bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		try {
			// Placeholder from labels[6], shown until showBigImage supplies a file or URL.
			InputStream placeholderStream = this.context.getAssets().open(MessageCardView.labels[6]);
			Bitmap bitmap = BitmapFactory.decodeStream(placeholderStream);
			placeholderStream.close();
			if (bitmap != null) {
				bigImageView.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
		}

		imageLayout.addView(bigImageView, bigImageParams);

		// 按钮显示局部模块
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout = new LinearLayout(context);
		buttonLayout.setBackgroundColor(Color.rgb(0, 160, 200));
		buttonLayout.setPadding(5, 5, 5, 5);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		contentLayout.addView(buttonLayout, buttonLayoutParam);
		// For example, a 1080 px wide screen gives two 540 px buttons; both share buttonParam.
		int buttonWidth = screenWidth / 2;
		LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
				buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftButton = new Button(context);
		leftButton.setText(MessageCardView.labels[0]);
		buttonLayout.addView(leftButton, buttonParam);
		rightButton = new Button(context);
		rightButton.setText(MessageCardView.labels[2]);
		buttonLayout.addView(rightButton, buttonParam);

	}

	/**
	 * 广点特征展示
	 *
	 */
	private void addDotRow(LinearLayout dotsLayout) {
		// The same params object serves the row, every dot image and the number text.
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout row = new LinearLayout(this.context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		dotsLayout.addView(row, dotParams);

		// The three leading dots are added only when dotBitmap decoded; otherwise the row starts
		// with the pattern dots.
		if(dotBitmap != null){
			for(int i = 0; i < 3; i++){
				ImageView iv = new ImageView(this.context);
				iv.setImageBitmap(dotBitmap);
				row.addView(iv, dotParams);
			}
		}

		// Each pattern entry maps 0 to dotBitmap and 1 to dotActiveBitmap; for example, index 2,
		// {0,1}, appends one plain dot and then one active dot after the three leading ones.
		int[] ps = patterns[patternIndex];
		if(ps.length == 2){
			ImageView iv = new ImageView(this.context);
			iv.setImageBitmap(ps[0] == 0 ? dotBitmap : dotActiveBitmap);
			row.addView(iv, dotParams);

			iv = new ImageView(this.context);
			iv.setImageBitmap(ps[1] == 0 ? dotBitmap : dotActiveBitmap);
			row.addView(iv, dotParams);
		}else{
			for(int i = 0; i < 2;i++){
				ImageView iv = new ImageView(this.context);
				iv.setImageBitmap(dotActiveBitmap);
				row.addView(iv, dotParams);
			}
		}

		// 随机数字加后缀文字
		Random r = new Random();
		TextView tv = new TextView(this.context);
		tv.setPadding(10, 5, 5, 5);
		tv.setTextSize(15F);
		// nextInt(2000) gives 0 to 1999, so the number shown ranges from 200 to 2199, followed by
		// the labels[14] suffix.
		tv.setText(String.valueOf(r.nextInt(2000) + 200) + MessageCardView.labels[14]);
		dotsLayout.addView(tv, dotParams);
	}

	/**
	 * 异步下载大小图
	 *
	 * @param url  图片的网站地址
	 * @param type 下载类型 0:小图， 1:大图
	 */
	private void loadImageAsync(String url, int type) {
		// 异步线程下载图片
		new ImageLoadThread(this, url, type).start();
	}

	/**
	 * 销毁网页窗口对象
	 */
	public final void destroy() {
		// Only the WebView from the latest loadWebPage call is held, so only that one is
		// destroyed; if loadWebPage was never called, nothing happens.
		if(this.webView != null){
			this.webView.destroy();
		}
	}

	/**
	 * 设置左侧按钮的单击事件监听器
	 *
	 * @param listener 左侧按钮的单击事件监听器
	 */
	public final void setLeftButtonListener(OnClickListener listener) {
		// Both buttons are created in the constructor; a new listener replaces any earlier one.
		if (leftButton != null) {
			leftButton.setOnClickListener(listener);
		}
	}

	/**
	 * 设置右侧按钮的单击事件监听器
	 *
	 * @param listener 右侧按钮的单击事件监听器
	 */
	public final void setRightButtonListener(OnClickListener listener) {
		if (rightButton != null) {
			rightButton.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题
	 *
	 * @param title 标题文本
	 */
	public final void setTitle(String title) {
		// A null or empty title hides the view, but the text is still set, so a later non-empty
		// call shows it again.
		if (titleView != null) {
			if (!TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
			}
			titleView.setText(title);
		}
	}

	/**
	 * 显示网页内容
	 *
	 * @param url        网址
	 * @param isWebModel 是否显示左侧按钮
	 * @param hasOpen    未使用
	 */
	public final void loadWebPage(String url, boolean isWebModel, boolean hasOpen) {

		new StringBuilder(labels[8]).append(url);
		Logger.debug();

		if (bodyLayout != null) {
			// The header is hidden so that the page uses the card's full height above the button
			// bar.
			headerLayout.setVisibility(View.GONE);
			// This removes the subtitle, info, hint, detail and image sections from the card, so
			// later calls to setFirstInfo, setDetail, showBigImage and the like change views that
			// are no longer shown.
			bodyLayout.removeAllViews();
			LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mainLayoutParam.weight = 1;
			// Each call creates a new WebView and overwrites the field, so destroy reaches only
			// this latest one.
			webView = new WebView(context);
			// Clearing the cache and using LOAD_NO_CACHE makes every load fetch the page again
			// rather than reuse stored copies.
			webView.clearCache(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDefaultTextEncodingName(MessageCardView.labels[9]);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Page JavaScript can call the bridge under the name in labels[10], with the same
			// ActionCallback the page client gets.
			webView.addJavascriptInterface(new WebJsBridge(context, listener), MessageCardView.labels[10]);
			webView.setWebViewClient(new WebPageClient(listener));
			webView.loadUrl(url);
			webView.requestFocus();
			bodyLayout.addView(webView, mainLayoutParam);
			// The right button is always shown here; the left one only when isWebModel is true.
			leftButton.setVisibility(isWebModel?View.VISIBLE:View.GONE);
			rightButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 设置信息区是否支持显示
	 *
	 * @param isShow 是否支持显示
	 */
	public final void setDotsVisible(boolean isShow){
		// Hides or shows the dot column together with its random number.
		if(dotsLayout != null){
			dotsLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 设置并显示图标
	 *
	 * @param message  消息本体
	 * @return         是否执行了显示
	 */
	public final boolean showIcon(PushMessage message) {
		// A non-empty iconPath counts as shown even if decoding fails and the placeholder stays; a
		// valid URL counts as shown before the download finishes. Only when neither source applies
		// is false returned; a null message throws NullPointerException.
		boolean hasImageShow = false;
		if (iconView != null) {
			hasImageShow = true;
			iconView.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(message.iconPath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(message.iconPath);
				if (bitmap != null) {
					iconView.setImageBitmap(bitmap);
				}
			} else if (UrlUtil.isValidUrl(message.iconUrl)) {
				// 网络图片异步下载
				loadImageAsync(message.iconUrl, 0);
			} else {
				hasImageShow = false;
			}
		}
		return hasImageShow;
	}

	/**
	 * 设置并显示大图
	 *
	 * @param message  消息本体
	 * @return         是否执行了显示
	 */
	public final boolean showBigImage(PushMessage message) {

		// The view is made visible before the sources are checked and stays visible when false is
		// returned; false also comes back when bigImageView is null.
		boolean hasImageShow = true;
		if (bigImageView != null) {
			bigImageView.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(message.bigImagePath)) {
				Bitmap bitmap = BitmapFactory.decodeFile(message.bigImagePath);
				if (bitmap != null) {
					bigImageView.setImageBitmap(bitmap);
				}
			} else if (UrlUtil.isValidUrl(message.bigImageUrl)) {
				// 网络图片异步下载
				loadImageAsync(message.bigImageUrl, 1);
			} else {
				hasImageShow = false;
			}
		} else {
			hasImageShow = false;
		}

		return hasImageShow;
	}

	/**
	 * 设置并显示大小图下面的第一行信息
	 *
	 * @param info 信息内容
	 */
	public final void setFirstInfo(String info) {
		// labels[11] is a format pattern taking info as its single argument; the text is formatted
		// and set even when the view is hidden.
		String firstInfo = MessageCardView.labels[11];
		if(firstInfoView != null) {
			if (!TextUtils.isEmpty(info)) {
				firstInfoView.setVisibility(View.VISIBLE);
			} else {
				firstInfoView.setVisibility(View.GONE);
			}
			firstInfoView.setText(String.format(firstInfo, info));
		}

	}

	/**
	 * 设置并显示大小图下面的第二行信息
	 *
	 * @param info 信息内容
	 */
	public final void setSecondInfo(String info) {
		// Same flow as setFirstInfo, with the labels[12] pattern.
		String secondInfo = MessageCardView.labels[12];
		if(secondInfoView != null) {
			if (!TextUtils.isEmpty(info)) {
				secondInfoView.setVisibility(View.VISIBLE);
			} else {
				secondInfoView.setVisibility(View.GONE);
			}
			secondInfoView.setText(String.format(secondInfo, info));
		}

	}

	/**
	 * 设置并显示大小图下面的第三行信息
	 *
	 * @param info 信息内容
	 */
	public final void setThirdInfo(String info) {
		// Same flow as setFirstInfo, with the labels[13] pattern.
		String thirdInfo = MessageCardView.labels[13];
		if(thirdInfoView != null) {
			if (!TextUtils.isEmpty(info)) {
				thirdInfoView.setVisibility(View.VISIBLE);
			} else {
				thirdInfoView.setVisibility(View.GONE);
			}
			thirdInfoView.setText(String.format(thirdInfo, info));
		}

	}

	/**
	 * 设置并显示细节描述
	 *
	 * @param detail 细节描述
	 */
	public final void setDetail(String detail) {
		// The hint heading is shown and hidden together with the detail text, so a heading never
		// appears without content below it.
		if (detailView != null) {
			if (!TextUtils.isEmpty(detail)) {
				detailView.setVisibility(View.VISIBLE);
				if (hintView != null) {
					hintView.setVisibility(View.VISIBLE);
				}
			} else {
				detailView.setVisibility(View.GONE);
				if (hintView != null) {
					hintView.setVisibility(View.GONE);
				}
			}
			detailView.setText(detail);
		}
	}

	/**
	 * Both overrides only delegate to LinearLayout, keeping its standard measuring and layout.
	 */
	@Override
	protected final void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
