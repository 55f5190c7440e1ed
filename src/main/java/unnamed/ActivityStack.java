/*
 * Keeps one process-wide stack of activities that callers push and remove, so code can reach the
 * topmost one, find one by class, or finish them all. The instance comes from a holder class, so
 * the stack is created on the first getInstance call. Both remove and findActivity compare classes
 * by simple name. Two classes with the same simple name in different packages therefore count as
 * one.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Stack;

/**
 * activity栈帮助类
 */
public class ActivityStack {

    private Stack<Activity> activityStack;

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Hands out the live stack itself, so changes made through it act on this stack directly.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 入栈
     *
     * @param activity 当前activity
     */
    public void push(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 获取栈顶的activity
     *
     * @return Activity
     */
    public Activity getTopActivity() {
        if (isEmpty()) {
            return null;
        }
        return activityStack.peek();
    }

    /**
     * 移除activity
     *
     * @param activity acticvity
     */
    public void remove(Activity activity) {
        if (activity == null) return;

        // search counts from the top starting at 1 and returns -1 when the activity is absent. For
        // [A, B, C] with C on top, search(C) is 1 and get(3 - 1) reads C.
        int index = activityStack.search(activity);
        if (index != -1) {
            try {
                Activity temp = activityStack.get(activityStack.size() - index);
                //类名一致时才移除
                String tempClassName = temp.getClass().getSimpleName();
                String curClassName = activity.getClass().getSimpleName();
                if (curClassName.equals(tempClassName)) {
                    // remove(Object) drops the lowest equal entry, which is a lower copy when the
                    // same activity was pushed twice.
                    activityStack.remove(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * activity栈为空
     *
     * @return boolean
     */
    public boolean isEmpty() {
        return activityStack.empty();
    }

    /**
     * 结束所有activity
     */
    public void finishAll() {
        if (isEmpty()) {
            return;
        }
        int size = activityStack.size();
        // Each pass finishes and removes the current top, so size passes empty a stack of non-null
        // entries from the top down.
        for (int i = 0; i < size; i++) {
            Activity activity = activityStack.peek();
            if (activity != null) {
                activity.finish();
                remove(activity);
            }
        }
    }

    /**
     * 查找指定类对应的activity
     *
     * @param clazz 类
     * @return Activity
     */
    public Activity findActivity(Class<?> clazz) {
        if (isEmpty() || clazz == null) {
            return null;
        }
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            // Walks from index size - 1 downward, so the most recently pushed match wins.
            Activity activity = activityStack.get(size - 1 - i);
            if (activity != null) {
                if (TextUtils.equals(clazz.getSimpleName(), activity.getClass().getSimpleName())) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 返回栈内activity数量
     */
    public int size() {
        return activityStack.size();
    }
}
