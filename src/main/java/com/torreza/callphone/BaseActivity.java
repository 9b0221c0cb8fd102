package com.torreza.callphone;

import android.app.Activity;

/**
 * Base of the home screen and the light screens.
 */
public class BaseActivity extends Activity {
}
