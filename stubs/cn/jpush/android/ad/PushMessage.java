package cn.jpush.android.ad;

/**
 * Stand-in for the JPush SDK's push message: the icon and big image of a message card, each as a
 * local file path or a web url.
 */
public class PushMessage {
	public String iconPath;
	public String iconUrl;
	public String bigImagePath;
	public String bigImageUrl;
}
