// Stand-in for the Yunmai VIN SDK's BaseActivity (vendor jar, not served): the base the VIN screens extend.
package com.ym.android.base.vin;

import android.app.Activity;

public class BaseActivity extends Activity {
}
