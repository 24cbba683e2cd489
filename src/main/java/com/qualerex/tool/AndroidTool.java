/*
 * Static helpers: converting dp to pixels from the display density, checking whether a named
 * process is in the foreground, naming the active network, and running shell commands with or
 * without su. Each method reads what it needs from the given Context or starts a fresh process, so
 * they share no state and may be called in any order. Command failures do not propagate:
 * runCommand and execCommand print the stack trace, and suCommand returns -1.
 */
package com.qualerex.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Device helpers the video engine and its views use: sizes, foreground check, shell commands, paths. */
public class AndroidTool {
    private AndroidTool() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: at density 2.0, 10.3 dp gives 20.6 + 0.5 =
        // 21.1, cast to 21.
        return (int) (dp * screenScale(context) + 0.5f);
    }

    public static float screenScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float screenDpi(Context context) {
        // densityDpi is an int, returned here widened to float.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Whether a process of the package runs in the foreground. */
    public static boolean isAppForground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list both count as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process name must equal packageName exactly, so a secondary process such as one
            // named package:remote does not count.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** The app's private files directory. */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getNetworkTypeStr(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Gives "NONE" when there is no active network or it is not connected, otherwise the
        // platform's type name such as WIFI or MOBILE.
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    /** Runs a shell command and waits for it. */
    public static void runCommand(String command) {
        try {
            // Going through sh -c lets the command use pipes and quoting; waitFor blocks the
            // caller until the command ends, so a call on the main thread holds the UI.
            Runtime.getRuntime().exec(new String[]{"sh", "-c", command}).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Runs a shell command and gives what it printed. */
    public static String execCommand(String command) {
        StringBuilder out = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Standard output is read to the end before waitFor, so a command that prints a lot
            // cannot stall on a full pipe; standard error is not read, and each line gets a
            // trailing newline.
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After an exception this returns whatever had been read up to that point.
        return out.toString();
    }

    /** Runs the commands as root; the su exit code, or -1 when su can't be run. */
    public static int suCommand(ArrayList<String> commands) {
        try {
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Commands go to su's stdin one per line, followed by exit, so they run in order
                // in one root shell.
                os.writeBytes(command + "\n");
            }
            os.writeBytes("exit\n");
            os.flush();
            // The exit status of su, which for a bare exit is that of the last command run.
            return process.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean suCommand(String command) {
        ArrayList<String> commands = new ArrayList<>();
        commands.add(command);
        // True only for exit status 0; the -1 from a failed start also gives false.
        return suCommand(commands) == 0;
    }
}
