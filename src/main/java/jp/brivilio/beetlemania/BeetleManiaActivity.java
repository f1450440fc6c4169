/*
 * Sets up the game screen: it applies the defaults from the settings XML, reads the full-screen
 * preference, hides the title bar, and stacks a MainView under a banner ad pinned to the bottom
 * centre of a FrameLayout. Pause and resume are passed on to the MainView so the game can stop and
 * restart with the activity. Every key press except Back is consumed here.
 */
package jp.brivilio.beetlemania;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class BeetleManiaActivity extends Activity {
	MainView mainView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	Log.d("MM","Create");
        super.onCreate(savedInstanceState);
        
    	// The defaults are written first so that the preference read just after has a stored value
    	// even on first launch.
    	PreferenceManager.setDefaultValues(this, R.xml.setting, true);    	
    	Context context = getApplicationContext();
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    	boolean flag = pref.getBoolean("Fullscreenkey", false);
    	
    	// Window features must be requested before setContentView, so this runs ahead of any
    	// layout work.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	if(flag) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	AdRequest adRequest = new AdRequest();
    	AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
    	adView.loadAd(adRequest);
    	mainView = new MainView(this);
    	FrameLayout frameLayout = new FrameLayout(this);
    	frameLayout.addView(mainView);
    	// The FrameLayout draws children in the order they are added, so the ad sits on top of the
    	// game view rather than beside it.
    	frameLayout.addView(adView, new FrameLayout.LayoutParams(
    			LayoutParams.FILL_PARENT,
    			LayoutParams.WRAP_CONTENT,
    			Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    	setContentView(frameLayout);
    }
    /**
    * ハードキーイベントを処理するメソッド。
    * @param keyCode  キーを一位に識別するコード
    * @param event    キーイベント
    * @return true 呼び出しもとにイベントを伝搬しない   false 呼び出しもとにイベントを伝搬する
    */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is not consumed and goes on to the caller; any other key returns true and stops
    	// here.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    		return false;
    	else
    		return true;
    }
        
    @Override
    public void onPause()
    {
    	super.onPause();
    	// The activity keeps the only reference to the game view, so it must hand the lifecycle
    	// calls on itself.
    	mainView.onPause();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	mainView.onResume();
    }
}
