/*
 * Runs the app on the host in up to 60 steps. In each step it advances the main looper, lets real
 * time pass, taps any pending -Dtap texts now showing on the current screen or its dialog, answers
 * an open permission request, and moves on to a newly started activity. The taps list shrinks as
 * its texts are used, and the static answered keeps one request from being answered twice. Each
 * screen that is left, and the last one, is printed and drawn by show.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * Starts the app the way Android would, on the Robolectric host (the host's part only): the server
 * stand-in, then the manifest's launcher activity or the one named by -Dactivity, following the
 * screens it starts; prints the texts on screen and writes target/launcher-<screen>.png.
 * Run: mvn -q test -Dtest=Launcher [-Dactivity=full.class.Name] [-Dtap=text,...] (texts tapped once they show;
 * 允许 or 拒绝 answers a permission request)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        Context app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // An empty -Dactivity falls back to the manifest's first launcher activity; the class name
        // is resolved within the application's package.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name.isEmpty() ? firstLauncher(app) : name);
        Activity activity = start(intent);
        // Texts a user taps once they show (e.g. -Dtap=同意 for an agreement dialog), comma-separated.
        java.util.List<String> taps = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("tap", "").split(",")));
        // Splitting an empty property yields one empty entry, which find would otherwise match
        // against any clickable TextView with no text.
        taps.remove("");
        // The app's timers run on real time (RxJava), so each step also lets real time pass.
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(200);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Taps go to a showing dialog only when it belongs to the current activity; otherwise
            // the activity's own window is searched.
            View top = dialog != null && dialog.isShowing() && owner(dialog) == activity ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            // Iterates over a copy because matched texts are removed from taps inside the loop.
            for (String text : new java.util.ArrayList<>(taps)) {
                View view = find(top, text);
                if (view != null) {
                    System.out.println("== tap " + text);
                    view.performClick();
                    taps.remove(text);
                }
            }
            // Runs after the taps, so 允许 or 拒绝 is taken from whatever texts are still left.
            answerPermissions(activity, taps);
            // Each step follows at most one started activity; an intent without a component, such
            // as an implicit one, is not followed.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                show(activity);
                activity = start(next);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
    }

    /**
     * The request already answered: getLastRequestedPermission keeps returning it in later steps,
     * and comparing against this field stops a second answer.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** The screen's open permission request, answered as the system dialog would once the user taps 允许 (Allow) or 拒绝 (Deny). */
    private static void answerPermissions(Activity activity, java.util.List<String> taps) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String answer = taps.stream().filter(t -> t.equals("允许") || t.equals("拒绝")).findFirst().orElse(null);
        if (request == null || request == answered || answer == null) {
            return;
        }
        System.out.println("== tap " + answer);
        taps.remove(answer);
        answered = request;
        // The array starts as zeros, which equal PERMISSION_GRANTED, so an allow reports every
        // permission as granted and also grants them on the application for later checks; a deny
        // fills the array with PERMISSION_DENIED.
        int[] results = new int[request.requestedPermissions.length];
        if (answer.equals("允许")) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Prints the screen's texts (and a showing dialog's) and writes target/launcher-<screen>.png. */
    private static void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogRoot = dialog != null && dialog.isShowing() && owner(dialog) == activity
                ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            System.out.println("== dialog");
            print(dialogRoot);
        }
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialogRoot != null) {
            // Black at alpha 0x66 (about 40%) dims the screen, and then the dialog is centred:
            // with a 1080×2160 px root (360×720 dp at xxhdpi) and a 900×600 dialog, it is drawn
            // from (90, 780).
            canvas.drawColor(0x66000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The file is named by the screen's simple class name, so a screen shown twice overwrites
        // its file; the path is relative to the working directory, and the folder must already
        // exist.
        File png = new File("target", "launcher-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    /** The manifest's first launcher entry (the shop's SplashActivity is a second one). */
    private static String firstLauncher(Context app) throws Exception {
        android.content.pm.PackageManager pm = app.getPackageManager();
        java.util.List<android.content.pm.ResolveInfo> launchers = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0);
        // Walks the manifest's activities in their listed order and returns the first one the
        // launcher query also found, so manifest order decides, not the query's order.
        for (android.content.pm.ActivityInfo info : pm.getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            for (android.content.pm.ResolveInfo launcher : launchers) {
                if (launcher.activityInfo.name.equals(info.name)) {
                    return info.name;
                }
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps ContextWrappers, such as a dialog's themed context, until it reaches an Activity
        // or a plain context; an owner activity set on the dialog wins, and a dialog built on a
        // non-activity context has no owner.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : (Activity) (context instanceof Activity ? context : null);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Searches depth-first in child order and skips hidden subtrees; the TextView itself must
        // be clickable and its whole text must match, so text inside a clickable layout is not
        // found when its TextView is not clickable.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass fails with ClassCastException for a class that is not an Activity; setup
        // takes the new activity through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
