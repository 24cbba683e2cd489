// Stand-in for the Ellezo remote-sign SDK's SplashActivity (vendor AAR, not served): says the video-sign service is not available here and finishes.
package com.ellezo.remotesign;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "远程视频签约服务在此环境不可用", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
