package cn.jpush.android.ad;

import java.io.Serializable;

/**
 * Stand-in for the JPush SDK's message action, handed to the message card's buttons and web page
 * and carried in the push intent (hence Serializable).
 */
public interface ActionCallback extends Serializable {
}
