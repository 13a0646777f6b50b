package com.xy.common.ui;

import android.app.Activity;

/**
 * The base of the SDK's screens.
 */
public class BaseControlActivity extends Activity {
}
