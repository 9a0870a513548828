/*
 * Keeps a static stack of open FragmentActivity instances, with index 0 the oldest and the last
 * element the newest. Callers push each activity themselves. popActivity finishes one activity and
 * drops it from the stack. popAllActivityExceptOne keeps taking the bottom entry and popping it
 * until an activity of the given class is at the bottom or the stack is empty.
 */
package cn.prilavia.sharetv.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.Stack;

// Activity堆栈管理
public class ScreenManager {
    /**
     * Created on the first pushActivity call; the lookup methods return null while it is still
     * null.
     */
    private static Stack<FragmentActivity> activityStack;
    private static ScreenManager instance;

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    // 关闭指定Activity并从栈中移除
    public void popActivity(FragmentActivity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /** 从堆栈中取出指定类型的Activity */
    public static Activity getActivity(Class<?> cls) {

        if (activityStack == null)
            return null;

        // Walks from the bottom, so the oldest match wins. The class must equal cls exactly; a
        // subclass does not match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;

    }

    // 获取当前栈顶Activity,不出栈
    public FragmentActivity currentActivity() {
        FragmentActivity activity = null;
        // On an empty stack lastElement throws, and that is caught here, so null is returned.
        try {
            if (activityStack == null)
                activity = null;
            else
                activity = activityStack.lastElement();
        } catch (Exception e) {
        }
        return activity;
    }

    // 获取当前第一个Activity
    public FragmentActivity currentDiActivity() {
        FragmentActivity activity = null;
        try {
            if (activityStack == null)
                activity = null;
            else if (activityStack.size() < 1)
                activity = null;
            else
                activity = activityStack.get(0);
        } catch (Exception e) {
        }
        return activity;
    }


    // 向栈顶添加Activity
    public void pushActivity(FragmentActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    // 从栈底起退出Activity，直到遇到cls对应的Activity
    public void popAllActivityExceptOne(Class cls) {
        while (true) {
            FragmentActivity activity = currentDiActivity();
            if (activity == null)
                break;
            Log.d("classsss", activity.getClass().getName().toString());
            // Example: for the stack [Main, A, B], cls Main stops at once with nothing popped.
            // With cls B, it finishes Main, then A, and stops with B at the bottom. If no entry
            // matches, every activity is finished.
            if (activity.getClass().equals(cls))
                break;
            popActivity(activity);
        }
    }
}
