package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's part under Robolectric, shared by the shell and the tests: it points the app at a
 * server, gives the phone an IMEI, the manifest's permissions and the apps the device settings
 * name, launches the launcher activity and keeps an activity stack as a phone does (started
 * activities come to the front, finished ones go and deliver their results), lets the app's
 * handlers and network answers run, and finds, taps and types into the views of the front screen.
 */
public class Phone {
    /** Device settings (system properties) naming a platform account, and the app each needs. */
    private static final String[][] APPS = {{"umeng.WEIXIN", "com.tencent.mm"}, {"umeng.SINA", "com.sina.weibo"}};

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    /** Sets up the phone for the app against the given server; call inside a Robolectric test. */
    public Phone(String server, String imei) throws Exception {
        System.setProperty("sharetv.server", server);
        // Frames come as the clock passes, not at once with the clock pushed on: a screen that
        // animates for ever (a live room) would otherwise never let the looper go idle.
        ShadowChoreographer.setPaused(true);
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(self.requestedPermissions);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        for (String[] a : APPS) {
            if (System.getProperty(a[0]) != null) {
                PackageInfo info = new PackageInfo();
                info.packageName = a[1];
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = a[1];
                shadowOf(app.getPackageManager()).installPackage(info);
            }
        }
        // The app keeps these in statics, which outlive one Robolectric application.
        reset("cn.prilavia.sharetv.utils.SPUtils", "instances");
        reset("cn.prilavia.sharetv.utils.ScreenManager", "activityStack");
        // So does the IM stand-in: a new phone starts logged out, with no listeners.
        Object im = Class.forName("com.tencent.TIMManager").getMethod("getInstance").invoke(null);
        java.lang.reflect.Method stop = im.getClass().getDeclaredMethod("stopPoller");
        stop.setAccessible(true);
        stop.invoke(im);
        for (String name : new String[]{"listeners", "conversations", "cache"}) {
            Field f = im.getClass().getDeclaredField(name);
            f.setAccessible(true);
            Object held = f.get(im);
            if (held instanceof java.util.Map) {
                ((java.util.Map<?, ?>) held).clear();
            } else {
                ((java.util.Collection<?>) held).clear();
            }
        }
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the manifest's launcher activity and lets it settle. */
    public void launch() {
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    /** The activity in front. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app's due work and waits for its network answers, keeping the stack in step. */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 12 && System.currentTimeMillis() < end) {
            pass(Duration.ofMillis(20));
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    /** Lets the given time pass on the phone's clock, in step with real time. */
    public void waitFor(long ms) {
        for (long t = 0; t < ms; t += 20) {
            pass(Duration.ofMillis(20));
        }
        settle();
    }

    private void pass(Duration step) {
        shadowOf(Looper.getMainLooper()).idleFor(step);
        sync();
        try {
            Thread.sleep(step.toMillis());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether the app has requests in flight (its OkHttp client's running and queued calls). */
    private static boolean busy() {
        try {
            Field f = Class.forName("cn.prilavia.sharetv.net.BaseNet").getDeclaredField("okHttpClient");
            f.setAccessible(true);
            okhttp3.Dispatcher d = ((okhttp3.OkHttpClient) f.get(null)).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Brings started activities to the front and takes finished ones away. */
    private void sync() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity top = top();
            if (top != null) {
                ShadowActivity shadow = shadowOf(top);
                ShadowActivity.IntentForResult started;
                while ((started = shadow.getNextStartedActivityForResult()) != null) {
                    shadow.getNextStartedActivity();
                    open(started.intent, started.requestCode);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    changed = true;
                }
            }
        }
    }

    private void open(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no app on this phone opens " + intent + ")");
                return;
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent));
            requestCodes.add(requestCode);
            stack.get(stack.size() - 1).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        boolean wasTop = i == stack.size();
        if (wasTop) {
            c.pause().stop();
        }
        c.destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(c.get());
                shadowOf(below.get()).receiveResult(c.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            below.restart().resume();
        }
    }

    /** The root view of the front screen: a dialog or popup of the front activity, else its window. */
    public View front() {
        Activity top = top();
        if (top == null) {
            return null;
        }
        View front = top.getWindow().getDecorView();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = activityOf(root.getContext());
            if (root != front && root.isShown() && root.getParent() != null && (owner == top || owner == null)) {
                front = root;
            }
        }
        return front;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The n-th shown view with the given id name on the front screen (n from 0). */
    public View find(String id, int n) {
        List<View> found = new ArrayList<>();
        collect(front(), id, found);
        if (n >= found.size()) {
            throw new IllegalArgumentException("no view " + id + (n > 0 ? " " + n : "") + " on " + top().getClass().getSimpleName());
        }
        return found.get(n);
    }

    public View find(String id) {
        return find(id, 0);
    }

    private static void collect(View v, String id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (id.equals(idName(v))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), id, found);
            }
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public void tap(String id, int n) {
        find(id, n).performClick();
        settle();
    }

    public void tap(String id) {
        tap(id, 0);
    }

    public void type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
    }

    /** The text of the first shown view with that id. */
    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Back: closes the dialog or popup in front, else the front activity's back. */
    public void back() {
        View front = front();
        if (front == top().getWindow().getDecorView()) {
            top().onBackPressed();
        } else {
            front.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The front screen as text: each shown view with its id name, type and text, and the latest toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        View front = front();
        out.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName());
        if (front != null && front != top().getWindow().getDecorView()) {
            out.append(" + ").append(front.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog");
        }
        out.append('\n');
        if (front != null) {
            print(front, 0, out);
        }
        out.append("toast: ").append(toast()).append('\n');
        return out.toString();
    }

    private static void print(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            text = t.getText().toString();
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
        }
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        if (id != null || (text != null && !text.isEmpty()) || leaf) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null) {
                out.append(" \"").append(text.replace("\n", "\\n")).append('"');
            }
            if (v.getContentDescription() != null) {
                out.append(" (").append(v.getContentDescription()).append(')');
            }
            if (v instanceof Checkable && ((Checkable) v).isChecked()) {
                out.append(" (checked)");
            }
            out.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth, out);
            }
        }
    }

    /** Finishes every activity, as when the phone's app is closed. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.get(stack.size() - 1).get().finish();
            sync();
        }
    }

    /** Drags a finger leftwards across most of the n-th shown view with that id (e.g. a swipe row). */
    public void swipe(String id, int n) {
        View v = find(id, n);
        drag(v, v.getWidth() * 0.9f, v.getHeight() / 2f, v.getWidth() * 0.9f / 11, v.getHeight() / 2f);
    }

    /** Drags a finger down the view with that id from its top, as a pull-to-refresh. */
    public void pull(String id) {
        drag(find(id), 50, 10, 50, 610);
    }

    /** Drags a finger up the view with that id from its bottom to its top, as a scroll down its list. */
    public void scroll(String id) {
        View v = find(id);
        drag(v, 50, v.getHeight() - 10, 50, 10);
    }

    private void drag(View v, float x0, float y0, float x1, float y1) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }
}
