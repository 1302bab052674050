package com.onevcat.uniwebview;

import android.app.Activity;

/**
 * Stand-in for the Unity plug-in activity base (the host engine is not rebuilt): a plain Activity.
 */
public class AndroidPlugin extends Activity {
}
