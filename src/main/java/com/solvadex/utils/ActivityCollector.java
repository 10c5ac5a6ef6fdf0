/*
 * Keeps live GSBaseActivity instances on one process-wide static stack, with the most recently
 * added at the top. Code can find the top activity or one below it, finish activities by instance
 * or class, unwind to the bottom entry, or exit the app. The stack is created lazily by
 * addActivity, so every method treats a null stack as empty. The singleton accessor returns the
 * instance, but the stack itself is static. Most methods lock both the instance and the stack;
 * getCurrentActivity and backToMainPage do not lock.
 */
package com.solvadex.utils;

import android.app.Activity;

import com.solvadex.base.GSBaseActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用的Activity栈管理类
 */
public class ActivityCollector {

	/**
	 * Public and static; it stays null until the first addActivity call.
	 */
	public static Stack<GSBaseActivity> mActivityStack; // 定义Activity栈
	private static ActivityCollector mInstance; // 定义栈管理类自身的实例对象

	/**
	 * 单例模式实现
	 */
	private ActivityCollector() {
	}

	public static synchronized ActivityCollector getInstance() {
		if (mInstance == null) {
			mInstance = new ActivityCollector();
		}
		return mInstance;
	}

	/**
	 * 将Activity加入堆栈
	 */
	public synchronized void addActivity(GSBaseActivity activity) {

		if (mActivityStack == null) {
			mActivityStack = new Stack<GSBaseActivity>();
		}
		synchronized (mActivityStack) {
			mActivityStack.add(activity);
		}
	}

	/**
	 * 获取当前Activity（栈顶Activity）
	 * 
	 * @return 当前Activity
	 */
	public GSBaseActivity getCurrentActivity() {
		GSBaseActivity activity = null;
		if (mActivityStack != null && mActivityStack.size() > 0) {
			// lastElement is the most recently added activity.
			activity = mActivityStack.lastElement();
		}
		return activity;
	}

	/**
	 * 结束当前Activity任务（栈顶Activity）
	 */
	public void finishActivity() {
		finishActivity(getCurrentActivity());
	}

	/**
	 * 结束指定的Activity任务
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			if (mActivityStack == null) {
				activity.finish();
				return;
			}
			synchronized (mActivityStack) {
				// Removal uses equality; an activity that is not on the stack is still finished.
				mActivityStack.remove(activity);
				activity.finish();
			}
		}
	}

	/**
	 * 结束指定类名的Activity任务
	 */
	public synchronized void finishActivity(Class<?> cls) {
		if (mActivityStack == null) {
			return;
		}
		synchronized (mActivityStack) {
			Iterator<GSBaseActivity> iterator = mActivityStack.iterator();
			while (iterator.hasNext()) {
				GSBaseActivity activity = iterator.next();
				// Matches the exact class only, so subclasses of cls are left alone;
				// iterator.remove lets entries be dropped while iterating.
				if (activity != null && activity.getClass().equals(cls)) {
					activity.finish();
					iterator.remove();
				}
			}
		}
	}

	/**
	 * 获取前几个界面
	 */
	public synchronized GSBaseActivity getLastPageByNum(int num) {
		if (mActivityStack == null) {
			return null;
		}
		if (mActivityStack.size() == 0) {
			return null;
		}
		// num counts down from the top and is valid from 0 to size - 1; larger values give null.
		if (num >= mActivityStack.size()) {
			return null;
		}

		// For example, with size 3, num 0 gives index 2 (the top) and num 1 gives index 1.
		return mActivityStack.get(mActivityStack.size() - num - 1);
	}

	/**
	 * 结束所有Activity任务
	 */
	public synchronized void finishAllActivity() {
		if (mActivityStack != null && mActivityStack.size() > 0) {
			// finish() does not remove entries, so the stack is cleared separately once every
			// activity has been told to finish.
			for (int i = 0; i < mActivityStack.size(); i++) {
				if (mActivityStack.get(i) != null) {
					mActivityStack.get(i).finish();
				}
			}

			synchronized (mActivityStack) {
				mActivityStack.clear();
			}
		}
	}

	public void backToMainPage() {
		try {
			if (mActivityStack == null) {
				return;
			}
			
			// Pops and finishes size - 1 entries from the top, leaving only index 0; for example,
			// size 4 finishes three. Any exception is logged.
			int itemNum = mActivityStack.size() - 1;
			for (int i = 0; i < itemNum; ++i) {
				int stackSize = mActivityStack.size();
				Activity now = mActivityStack.remove(stackSize - 1);
				now.finish();
			}
		} catch(Exception e) {
			LOGGER.log(e);
		}

	}

	/**
	 * 是否存在某个Activity
	 */
	public synchronized boolean hasActivity(Class<?> cls) {
		if (mActivityStack == null) {
			return false;
		}
		synchronized (mActivityStack) {
			Iterator<GSBaseActivity> iterator = mActivityStack.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				if (activity != null && activity.getClass().equals(cls)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 退出应用
	 */
	public void appExit() {
		try {
			finishAllActivity();
			// Activities are finished before the process exits.
			System.exit(0);
		} catch (Exception e) {
			LOGGER.log("context",e);
		}
	}
}
