package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.unity3d.player.UnityPlayer;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import androidx.core.content.FileProvider;
import com.quadeno.passsdk_unity_wrapper.ShadowVGSDKNativeCallback;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper;

/**
 * The start: plays Unity's part, and no more. Not a test (the test command leaves it out); run it with
 * {@code mvn -q test -Dtest=UnityHost -Dsurefire.failIfNoSpecifiedTests=false -Dcalls=FILE}.
 *
 * <p>A running activity stands for Unity's (UnityPlayer.currentActivity); the calls file is read one line a call
 * and run against the real classes, as Unity's AndroidJavaObject does: by class and method name, one instance
 * per class, static methods for the static bridges. A Context parameter gets the current activity and an
 * interface parameter (Unity's AndroidJavaProxy) a proxy that prints each callback; neither takes an argument.
 * Activities the code starts are launched; a finished one hands its result back to the one that asked for it.
 * Every line asked and every message sent to Unity (printed by the UnityPlayer stand-in) or to the native bridge
 * (VGSDKNativeCallback, which the host provides: ShadowVGSDKNativeCallback) shows on stdout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVGSDKNativeCallback.class)
public class UnityHost {
    private static final String WRAPPER_PACKAGE = "com.quadeno.passsdk_unity_wrapper.";
    private static final Gson GSON = new Gson();
    /** How long a line waits for the view it names, and a test for the answer or record it reads. */
    private static final long BOUND_MS = 20_000;

    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final Deque<Launched> stack = new ArrayDeque<>();
    /** Every activity intent the code started, in order (intents for other apps are only recorded here). */
    public final List<Intent> started = new ArrayList<>();
    /** Every callback Unity's proxies got, as Type.method[args], in order. */
    public final List<String> callbacks = java.util.Collections.synchronizedList(new ArrayList<>());
    private Activity unityActivity;
    private int firstMessage;
    private int logsSeen;
    /** The launched activities' names: their own log lines (tagged so) are printed. */
    private final java.util.Set<String> activityTags = new java.util.HashSet<>();
    private ActivityController<Activity> unityController;

    private static final class Launched {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent request;

        Launched(ActivityController<? extends Activity> controller, Activity caller, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null) throw new IllegalArgumentException("no calls file: -Dcalls=FILE");
        play(Files.readAllLines(Paths.get(calls)).toArray(new String[0]));
        BackendStandIn.stop();
    }

    /** Unity's start of the SDK as the calls files begin: GTSDK's init, once its listener has the answer. */
    public List<String[]> start() throws Exception {
        List<String[]> messages = play("call vng.com.gtsdk.GTSDK INIT []");
        if (!until(() -> callbacks.stream().anyMatch(c -> c.startsWith("GTSDKListener.")))) throw new AssertionError("no init answer");
        return messages;
    }

    /** Plays lines as a calls file gives them (the job tests use it too); returns the messages Unity got meanwhile. */
    public List<String[]> play(String... lines) throws Exception {
        if (unityActivity == null) {
            freshSdk();
            Device.setUp();
            GameFirebase.setUp();
            System.out.println("backend stand-in at " + BackendStandIn.start());
            unityController = Robolectric.buildActivity(Activity.class).setup();
            unityActivity = unityController.get();
            UnityPlayer.currentActivity = unityActivity;
            firstMessage = UnityPlayer.messages.size();
        }
        int from = UnityPlayer.messages.size();
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                step(line);
            } catch (InvocationTargetException e) {
                System.out.println("exception: " + e.getCause());
            } catch (Exception e) {
                System.out.println("exception: " + e);
            }
            settle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (ShadowLog.LogItem log : logs.subList(Math.min(logsSeen, logs.size()), logs.size())) {
                // the launched activities' own lines, and AIHelp's: with its server out of reach, they are all it answers
                if (activityTags.contains(log.tag) || log.tag.equals("AIHelp")) {
                    System.out.println("log " + log.tag + ": " + log.msg);
                }
            }
            logsSeen = logs.size();
        }
        synchronized (UnityPlayer.messages) {
            return new ArrayList<>(UnityPlayer.messages.subList(from, UnityPlayer.messages.size()));
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "call": call(line.split("\\s+", 4)); break;
            case "wait": waitFor(Long.parseLong(words[1])); break;
            case "screen": screen(); break;
            case "click": click(line.substring(line.indexOf(' ') + 1).trim()); break;
            case "type": type(words[1], rest); break;
            case "link": link(line.substring(line.indexOf(' ') + 1).trim()); break;
            case "back": top().onBackPressed(); break;
            default: System.out.println("unknown line");
        }
    }

    /** Runs the looper, background work and started activities until done holds, up to a bound; whether it did. */
    public boolean until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + BOUND_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            waitFor(10);
        }
        return true;
    }

    /** The first message Unity got from this host's start whose payload names identifier, once it has come. */
    public String[] answer(String identifier) throws InterruptedException {
        String[][] found = new String[1][];
        until(() -> {
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages.subList(firstMessage, UnityPlayer.messages.size())) {
                    if (m[2].contains("\"identifier\":" + GSON.toJson(identifier))) return (found[0] = m) != null;
                }
            }
            return false;
        });
        if (found[0] == null) throw new AssertionError("no answer " + identifier);
        return found[0];
    }

    // --- call <Class> <method> [args...] ---

    private void call(String[] words) throws Exception {
        String className = words[1].contains(".") ? words[1] : WRAPPER_PACKAGE + words[1];
        String methodName = words[2];
        List<JsonElement> args = new ArrayList<>();
        if (words.length > 3) {
            JsonReader reader = new JsonReader(new StringReader(words[3]));
            reader.setLenient(true);
            while (reader.peek() != JsonToken.END_DOCUMENT) args.add(JsonParser.parseReader(reader));
        }

        Class<?> cls = Class.forName(className);
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(methodName)) continue;
            Object[] values = convert(m, args);
            if (values == null) continue;
            m.setAccessible(true); // JNI reaches methods of classes that are not public
            Object target = Modifier.isStatic(m.getModifiers()) ? null : instance(cls);
            Object result = m.invoke(target, values);
            if (m.getReturnType() != void.class) System.out.println("returned: " + GSON.toJson(result));
            return;
        }
        System.out.println("no method " + methodName + " taking " + args.size() + " argument(s)");
    }

    private Object[] convert(Method m, List<JsonElement> args) {
        Class<?>[] types = m.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        try {
            for (int i = 0; i < types.length; i++) {
                Class<?> t = types[i];
                if (Context.class.isAssignableFrom(t)) {
                    values[i] = top();
                } else if (t.isInterface() && !t.getName().startsWith("java.")) {
                    values[i] = proxy(t);
                } else {
                    if (next >= args.size()) return null;
                    JsonElement e = args.get(next++);
                    values[i] = t == File.class ? new File(e.getAsString()) // a path, as Unity gives a java.io.File
                            : t == String.class && !e.isJsonNull() && !e.isJsonPrimitive()
                            ? e.toString()
                            : GSON.fromJson(e, m.getGenericParameterTypes()[i]);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return next == args.size() ? values : null;
    }

    private Object instance(Class<?> cls) throws Exception {
        Object o = instances.get(cls);
        if (o == null && cls.getSimpleName().equals("Companion") && cls.getDeclaringClass() != null) {
            o = cls.getDeclaringClass().getField("Companion").get(null); // a Kotlin companion, as Unity reaches it
        } else if (o == null) {
            try {
                o = cls.getField("INSTANCE").get(null); // a Kotlin object
            } catch (NoSuchFieldException e) {
                try {
                    o = cls.getConstructor().newInstance();
                } catch (NoSuchMethodException noDefault) {
                    o = cls.getConstructor(Context.class).newInstance(top()); // built with the activity
                }
            }
            instances.put(cls, o);
        }
        return o;
    }

    private Object proxy(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, a) -> {
            switch (method.getName()) {
                case "toString": return "UnityProxy(" + type.getSimpleName() + ")";
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == a[0];
                default:
            }
            String callback = type.getSimpleName() + "." + method.getName() + (a == null ? "[]" : Arrays.deepToString(a));
            callbacks.add(callback);
            System.out.println("callback " + callback);
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            return r.isPrimitive() && r != void.class ? 0 : null;
        });
    }

    // --- running the main looper, background work and started activities ---

    private void waitFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        }
    }

    private void settle() {
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = launchStarted() | finishFinished();
        }
    }

    private boolean launchStarted() {
        boolean any = false;
        Intent intent;
        while ((intent = nextStarted()) != null) {
            any = true;
            started.add(intent);
            Activity caller = top();
            IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
            if (forResult != null && forResult.intent == intent) shadowOf(caller).getNextStartedActivityForResult();
            else caller = null;
            System.out.println("startActivity " + intent);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && caller != null) {
                allow(caller, intent);
                continue;
            }
            if (intent.getComponent() == null) continue; // an intent for another app: recorded only
            try {
                Class<? extends Activity> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                controller(top()).pause(); // the screens are translucent: the one below pauses, no more
                activityTags.add(cls.getSimpleName());
                stack.push(new Launched(Robolectric.buildActivity(cls, intent).setup(), caller, intent));
            } catch (ClassNotFoundException e) {
                System.out.println("no activity class " + intent.getComponent().getClassName());
            }
        }
        return any;
    }

    /** The next activity the code started (the SDK runs on the test's application: see freshSdk). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Forgets the SDK an earlier test of this JVM started: Robolectric gives each test a new application, while
     * the SDK (one a process) keeps the one it started with, its receivers and its activity tracking.
     */
    public static void freshSdk() throws ReflectiveOperationException {
        SdkCore sdk = SdkCore.getExistingInstance();
        if (sdk != null) BroadcastHelper.getInstance(sdk.getContextSDK()).unregister();
        ReflectionHelpers.setStaticField(SdkCore.class, "sdkInstance", null);
        Object lazy = ReflectionHelpers.getStaticField(SdkCore.class, "instance$delegate");
        ReflectionHelpers.setField(lazy, "initializer", (kotlin.jvm.functions.Function0<SdkCore>) () -> {
            if (SdkCore.getExistingInstance() == null) throw new IllegalStateException("SdkCore is not initialized");
            return SdkCore.getExistingInstance();
        });
        ReflectionHelpers.setField(lazy, "_value", Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** The system's permission dialog, answered as a player who taps "Allow". */
    private static void allow(Activity caller, Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length]; // PERMISSION_GRANTED is 0
        System.out.println("permission dialog: allow " + Arrays.toString(names));
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    private boolean finishFinished() {
        boolean any = false;
        for (Launched l : new ArrayList<>(stack)) {
            Activity a = l.controller.get();
            if (!a.isFinishing()) continue;
            any = true;
            System.out.println("finished " + a.getClass().getName());
            boolean wasTop = stack.peek() == l;
            stack.remove(l);
            l.controller.pause().stop().destroy();
            if (l.caller != null) {
                shadowOf(l.caller).receiveResult(l.request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (wasTop) controller(top()).resume();
        }
        return any;
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (Launched l : stack) if (l.controller.get() == a) return l.controller;
        return unityController;
    }

    private Activity top() {
        return stack.isEmpty() ? unityActivity : stack.peek().controller.get();
    }

    // --- screen, click, type ---

    /** Window roots above the top activity's own window: its decor view, then dialogs and overlays. */
    private List<View> roots() {
        List<View> covered = new ArrayList<>();
        covered.add(unityActivity.getWindow().getDecorView());
        for (Launched l : stack) covered.add(l.controller.get().getWindow().getDecorView());
        covered.remove(top().getWindow().getDecorView());
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            View v = wm.getRootView(name);
            if (v != null && !covered.contains(v)) roots.add(v);
        }
        return roots;
    }

    private void screen() {
        System.out.println("activity " + top().getClass().getName());
        for (View root : roots()) print(root, 1);
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (id != null || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName()
                    + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), depth + 1);
        }
    }

    private static String idName(View v) {
        int id = v.getId();
        if (id == View.NO_ID || (id >>> 24) != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The view a line names, once it shows (the looper and background work run meanwhile, up to a bound). */
    private View find(String key) throws InterruptedException {
        View[] found = new View[1];
        until(() -> {
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0 && found[0] == null; i--) found[0] = find(roots.get(i), key);
            return found[0] != null;
        });
        if (found[0] == null) System.out.println("no view " + key);
        return found[0];
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v))
                || (v instanceof TextView && key.equals(((TextView) v).getText().toString()))) return v;
        // An empty field shows its hint
        if (v instanceof TextView && ((TextView) v).getText().length() == 0
                && ((TextView) v).getHint() != null && key.equals(((TextView) v).getHint().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void click(String key) throws InterruptedException {
        View v = find(key);
        // A tap on a view that takes no clicks (a button's label) goes to the nearest one above that does
        View tapped = v;
        while (tapped != null && !tapped.isClickable() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
        if (tapped != null && tapped.isClickable()) v = tapped;
        if (v != null) v.performClick();
    }

    private void type(String idName, String text) throws InterruptedException {
        View v = find(idName);
        if (v instanceof TextView) ((TextView) v).setText(text);
    }

    // --- link <text>: a tap on a link of the shown web page ---

    /**
     * Robolectric's web view loads no page: the host reads the page the top web view shows and hands the target of
     * its link (an {@code <a>} of that text) to the view's client, as a browser does; a target the client leaves is
     * loaded.
     */
    private void link(String text) throws Exception {
        WebView[] shown = new WebView[1];
        until(() -> {
            for (View root : roots()) {
                WebView w = webView(root);
                if (w != null) shown[0] = w;
            }
            return shown[0] != null && shadowOf(shown[0]).getLastLoadedUrl() != null;
        });
        if (shown[0] == null) {
            System.out.println("no web page");
            return;
        }
        String page;
        try (InputStream in = new URL(shadowOf(shown[0]).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher a = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page);
        if (!a.find()) {
            System.out.println("no link " + text);
            return;
        }
        String target = a.group(1).replace("&amp;", "&");
        System.out.println("page goes to " + target);
        WebView view = shown[0];
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, tap(target))) view.loadUrl(target);
    }

    private static WebView webView(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof WebView) return (WebView) v;
        if (!(v instanceof ViewGroup)) return null;
        WebView found = null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) found = w;
        }
        return found;
    }

    /** A main-frame navigation the player's tap started. */
    private static WebResourceRequest tap(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }
}
