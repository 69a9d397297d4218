// Replacement for autolayout's AutoLayoutActivity (com.zhy, not on Maven Central): a plain Activity, since
// design pixels are screen pixels here (see AutoLayoutConifg) and its layouts need no scaling.
package com.zhy.autolayout;

import android.app.Activity;

public class AutoLayoutActivity extends Activity {
}
