package jp.brivilio.beetlemania;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The settings screen; MainView reads the values when its surface is created again.
 */
public class ConfigActivity extends PreferenceActivity {
	private int setting;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setting = Locale.JAPAN.equals(Locale.getDefault()) ? R.xml.setting : R.xml.setting_en;
		addPreferencesFromResource(setting);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// FactoryResetActivity leaves the flag set; the screen is reloaded to show the reset values.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		if(pref.getBoolean("FactoryResetFlagKey", false))
		{
			pref.edit().putBoolean("FactoryResetFlagKey", false).commit();
			getPreferenceScreen().removeAll();
			addPreferencesFromResource(setting);
		}
	}
}
