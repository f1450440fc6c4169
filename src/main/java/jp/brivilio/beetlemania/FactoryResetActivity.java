/*
 * Writes fixed values for every setting key straight into the default SharedPreferences, shows a
 * toast and closes at once without showing a layout. It also sets a reset flag that other code can
 * check.
 */
package jp.brivilio.beetlemania;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class FactoryResetActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("FPSkey", false);
		editor.putBoolean("GameSpeedkey", true);
		editor.putBoolean("Itemkey", true);
		editor.putBoolean("Backgroundkey", false);
		editor.putBoolean("HitEffectKey", false);
		editor.putBoolean("SEkey", true);
		editor.putBoolean("Fullscreenkey", false);
		// This flag is stored with the other values so that the reset can be detected after this
		// activity has closed.
		editor.putBoolean("FactoryResetFlagKey", true);
		
		// commit writes synchronously, so the values are saved before the toast and finish.
		editor.commit();
	
	
		Toast.makeText(getBaseContext(), R.string.factory_reset, Toast.LENGTH_SHORT).show();
		finish();
	}
}
