package com.velnofen.propertymanage.app;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

/**
* @ClassName: MessageDispatcher 
* @Description: 消息通知类
 */
public class MessageDispatcher {
	private static final String TAG = "MessageDispatcher";
	private static MessageDispatcher mMessageDispatcher = null;
	private static SparseArray<Handler> mHandlers;

	/**
	 * Lazily creates the single instance and its handler table together; not synchronized, so
	 * first use from two threads could build two instances.
	 */
	public static MessageDispatcher getMessageInstance() {
		if (mMessageDispatcher == null) {
			mMessageDispatcher = new MessageDispatcher();
			mHandlers = new SparseArray<Handler>();
		}
		return mMessageDispatcher;
	}
	/***
	 * 发送消息
	 * @param target
	 *            目标对象
	 * @param curid
	 *            源对象id
	 * @param what
	 *            消息类型
	 * @param obj
	 *            消息内容
	 */
	public void sendMessage(int target, int curid, int what, Object obj) {
		// Looks up the handler registered under the target id; an unknown id only prints a notice
		// and drops the message.
		Handler mHandler = mHandlers.get(target);
		if (mHandler == null) {
			System.out.println("There is no Handler registered by target " + target);
			return;
		}
		// Obtaining from the target handler binds the message to that handler, and the source id
		// travels in arg1.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = curid;
		mHandler.sendMessage(msg);
	}

	/**
	 * A second registration under the same id replaces the earlier handler.
	 */
	public void registerHandler(int id, Handler handler) {
		mHandlers.put(id, handler);
	}

	public void unregiestHandler(int id) {
		if (mHandlers.get(id) != null) {
			mHandlers.delete(id);
		}
	}
	/**
	 * 注销销毁 。避免内存泄漏.
	 */
	public void destory() {
		// Empties the table, so later sends and registrations still work on it.
		mHandlers.clear();
	}
}
