/*
 * Keeps an application-wide stack of weak references to activities, which BaseFragmentActivity
 * pushes when an activity is created and pops when one is destroyed. That class reads the stack
 * size to decide when to call onEnterForeground and onEnterBackground. At start-up it builds a
 * LaunchChecker and reports an InitFailure when the check fails.
 */
package com.tortemex.core.qad.app;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Stack;

import unnamed.InitFailure;
import unnamed.LaunchChecker;

/**
 * 应用的Application基类，在这里提供了应用级生命周期（进入前后台）维护，提供常用的功能如:
 * <p>
 * 1. 注册或解除注册所有Activity，当用户使用此方法管理Activity生命周期时<br>
 * 2. 当Activity中注册到Application管理时自动将当前Activity维护到栈中<br>
 * 3. 当前Activity栈中注册Activity的数量等于0时，认为应用被转至后台<br>
 * 4. 当前Activity栈中注册Activity的数量为>0时，认为应用从后台返回前台<br>
 */
public class BaseApplication extends Application {

	/**
	 * 保存Activity的弱引用栈
	 */
	private Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();
	
	/**
	 * 当前Activity的弱引用
	 */
	private WeakReference<Activity> currentActivity;
	
	private LaunchChecker launchChecker;

	@Override
	public void onCreate() {
		super.onCreate();
		// The checker must exist before isInitialized runs, so a call to isInitialized before
		// onCreate would throw a NullPointerException.
		this.launchChecker = new LaunchChecker(this);
		if (!isInitialized()) InitFailure.report();
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public String toString() {
		return super.toString();
	}

	/**
	 * 当应用从后台切换回前台时，触发此方法
	 */
	public void onEnterForeground() {}
	
	/**
	 * 当应用从前台切换至后台时，触发此方法
	 */
	public void onEnterBackground() {}
	
	/**
	 * 将Activity压入栈中
	 */
	public void pushActivity(Activity activity) {
		// Weak references let a destroyed activity be garbage-collected even while its entry is
		// still on the stack.
		activityStack.push(new WeakReference<Activity>(activity));
	}
	
	/**
	 * 将最上层的Activity从栈中弹出
	 * @return 弹出后栈中是否仍有Activity
	 */
	public boolean popActivity() {
		// Stack.pop throws EmptyStackException when nothing was pushed, so each call must follow a
		// matching pushActivity.
		activityStack.pop();
		// For example, popping one of two entries returns true, and popping the last one returns
		// false.
		boolean shouldEmit = !activityStack.isEmpty();
		return shouldEmit;
	}
	
	/**
	 * 将焦点Activity设置为当前Activity，注意此Activity不保存，只是维护一个弱引用，以便于在某些情况下是调用
	 */
	public void setCurrentActivity(Activity activity) {
		this.currentActivity = new WeakReference<Activity>(activity);
	}
	
	/**
	 * 当前应用中Activity的数量
	 */
	public int getActivityCount() {
		return activityStack.size();
	}
	
	/**
	 * 应用是否初始化成功（即当用户的环境出现问题时会通过此方法告知）
	 */
	public boolean isInitialized() {
		return this.launchChecker.check();
	}
}
