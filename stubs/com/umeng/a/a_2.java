// Stand-in for the Umeng SDK's initialiser, under the SDK's own name (com.umeng.a.a_2): not the
// real SDK. The call is logged.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class a_2 {
    public static void a(Context context, int type, String key) {
        Log.i("Umeng", "init " + type + " " + key);
    }
}
