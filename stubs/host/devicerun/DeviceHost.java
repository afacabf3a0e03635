// Stand-in for the phone: starts the app under Robolectric as a launcher tap does, plays the engine's calls, gives the script side's answers.
package devicerun;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsaro.framework.util.FileManager;
import com.melsaro.main.EnterActivity;
import com.melsaro.main.FrameworkHelper;
import com.melsaro.main.GameActivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

public final class DeviceHost implements AutoCloseable {
    public final StandInServer server;
    public final Application app;
    public final List<Intent> started = new ArrayList<>();
    public ActivityController<GameActivity> gameController;
    public GameActivity game;

    private DeviceHost() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start(configPort(app));
        Cocos2dxHelper.clearAnswers();
    }

    /** Starts the server and the app from the launcher intent: EnterActivity, then the GameActivity it asks for. */
    public static DeviceHost start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts the app from the given intent to EnterActivity (a link, a push tap). */
    public static DeviceHost start(Intent entry) throws Exception {
        DeviceHost host = new DeviceHost();
        host.launch(entry);
        if (host.game == null) throw new IllegalStateException("EnterActivity started no GameActivity");
        host.settle();
        return host;
    }

    /**
     * Sends an intent to EnterActivity as the launcher, a link or a notification tap does; starts the GameActivity
     * that it asks for. A running game is paused while EnterActivity comes up, and resumed once it has finished.
     */
    public ActivityController<EnterActivity> launch(Intent entry) {
        entry.setClass(app, EnterActivity.class);
        boolean running = game != null && !game.isDestroyed();
        if (running) gameController.pause();
        ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class, entry).setup();
        if (running) gameController.resume();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && GameActivity.class.getName().equals(next.getComponent().getClassName())) {
            gameController = Robolectric.buildActivity(GameActivity.class, next).setup();
            game = gameController.get();
        } else if (next != null) {
            started.add(next);
        }
        return enter;
    }

    private static int configPort(Context ctx) {
        String text = FileManager.getInstance().readFileFromAssetsWithContext(ctx, "client_config/client_config.json");
        String url = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("runtime").getAsJsonObject("misc")
                .getAsJsonArray("backUrlList").get(0).getAsString();
        return android.net.Uri.parse(url).getPort();
    }

    /** The splash view, if the game's frame still shows it. */
    public ImageView splash() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ImageView) return (ImageView) frame.getChildAt(i);
        }
        return null;
    }

    /** Every answer that reached the script side, in order. */
    public List<String> answers() {
        return Cocos2dxHelper.answers();
    }

    /** The answers that carry the given text (a cmd name, a native's name). */
    public List<String> answers(String text) {
        List<String> found = new ArrayList<>();
        for (String a : answers()) if (a.contains(text)) found.add(a);
        return found;
    }

    /**
     * Runs one script line and lets the answers settle. A line is a JSON command as the scripts pass to
     * callSDKFunction, a FrameworkHelper static call as "name [json arguments]", or a device action:
     * "@clipboard text", "@dialog label" (clicks that button of the dialog shown), "@alarms" (the alarms that are
     * set go off), "@result code [json extras]" (answers the activity last started for a result), "@wait ms",
     * "@account facebook|google|vk [id token]" (the account that the provider's sign-in answers with; none: cancel).
     * Returns what a FrameworkHelper call returned, or null.
     */
    public Object run(String line) throws Exception {
        line = line.trim();
        Object result = null;
        if (line.isEmpty() || line.startsWith("#")) return null;
        if (line.startsWith("{")) {
            final String json = line;
            onGLThread(() -> { FrameworkHelper.callSDKFunction(json); return null; });
        } else if (line.startsWith("@")) {
            deviceAction(line);
        } else {
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            JsonArray args = space < 0 ? new JsonArray() : JsonParser.parseString(line.substring(space + 1)).getAsJsonArray();
            result = onGLThread(() -> call(name, args));
        }
        settle();
        return result;
    }

    private void deviceAction(String line) {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "@clipboard":
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("", arg));
                break;
            case "@dialog":
                Dialog dialog = ShadowDialog.getLatestDialog();
                for (int which : new int[]{-1, -2, -3}) {
                    Button button = ((android.app.AlertDialog) dialog).getButton(which);
                    if (button != null && button.getVisibility() == android.view.View.VISIBLE
                            && arg.contentEquals(button.getText())) {
                        button.performClick();
                    }
                }
                break;
            case "@alarms":
                ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
                    alarms.fireAlarm(alarm);
                }
                shadowOf(Looper.getMainLooper()).idle();
                for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                    System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "@result":
                String[] codeAndExtras = arg.split(" ", 2);
                ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
                Intent data = new Intent();
                if (codeAndExtras.length > 1) {
                    for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(codeAndExtras[1]).getAsJsonObject().entrySet()) {
                        data.putExtra(e.getKey(), e.getValue().getAsString());
                    }
                }
                shadowOf(game).receiveResult(request.intent, Integer.parseInt(codeAndExtras[0]), data);
                break;
            case "@account":
                String[] account = arg.split(" ");
                String id = account.length > 1 ? account[1] : null;
                String token = account.length > 2 ? account[2] : "";
                if ("facebook".equals(account[0])) com.facebook.login.LoginManager.setStandInAccount(id, token);
                else if ("google".equals(account[0])) com.google.android.gms.auth.api.signin.GoogleSignIn.setStandInAccount(id == null
                        ? null : new com.google.android.gms.auth.api.signin.GoogleSignInAccount(id, null, null, null, token));
                else com.vk.api.sdk.VK.setStandInAccount(id == null ? null : Integer.valueOf(id), token);
                break;
            case "@wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                break;
            default:
                throw new IllegalArgumentException("unknown device action: " + line);
        }
    }

    private static Object call(String name, JsonArray args) throws Exception {
        for (Method m : FrameworkHelper.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                JsonElement a = args.get(i);
                Class<?> t = types[i];
                values[i] = t == int.class || t == Integer.class ? (Object) a.getAsInt()
                        : t == double.class || t == Double.class ? (Object) a.getAsDouble()
                        : t == boolean.class || t == Boolean.class ? (Object) a.getAsBoolean()
                        : a.isJsonPrimitive() ? a.getAsString() : a.toString();
            }
            return m.invoke(null, values);
        }
        throw new NoSuchMethodException("FrameworkHelper." + name + " with " + args.size() + " arguments");
    }

    private interface GLCall {
        Object call() throws Exception;
    }

    /** Runs the call on the engine's GL thread, as the engine's scripts do, driving the main looper meanwhile. */
    private Object onGLThread(GLCall call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        game.runOnGLThread(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            } finally {
                done.countDown();
            }
        });
        while (!done.await(5, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Drives the main looper until the answers, the server's requests and the started activities stop changing. */
    public void settle() throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        int last = -1;
        int quiet = 0;
        while (quiet < 25 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            onGLThread(() -> null);
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
                System.out.println("started " + next);
            }
            Thread.sleep(20);
            int now = answers().size() + server.requests.size() + started.size();
            quiet = now == last ? quiet + 1 : 0;
            last = now;
        }
    }

    /** Ends the game as the phone does, and stops the server. */
    @Override
    public void close() {
        try {
            if (gameController != null) gameController.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
