/*
 * Opens the activity named ConfigActivity in this app's own package, building its class name from
 * the context's package name; FLAG_ACTIVITY_SINGLE_TOP stops a second copy from being stacked if
 * it is already on top.
 */
package jp.brivilio.beetlemania;

import android.content.Context;
import android.content.Intent;

public class ConfigManager {
    static void startConfigActivity(Context context){  
        Intent it = new Intent();
        it.setClassName(context.getPackageName() , context.getPackageName() +".ConfigActivity");
        it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(it);
    }
}
