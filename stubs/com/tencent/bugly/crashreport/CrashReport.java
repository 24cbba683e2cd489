// Stand-in for Tencent Bugly crash reporting (a vendor service that reports to its own servers): the members this app calls.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }
    }

    /** Nothing is reported from this build; crashes stay in the log. */
    public static void initCrashReport(Context context) {
        Log.i("CrashReport", "crash reporting off");
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        Log.i("CrashReport", "crash reporting off for " + appId);
    }
}
