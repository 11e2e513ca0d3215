/*
 * Hosts the game on Android. onCreate sets up a fullscreen window and embeds the libGDX view of a
 * HelloWorld that gets this activity as its IActivityRequestHandler. It also prepares ads, with a
 * targeting map of age, keywords, gender and, when available, the last known coarse location. The
 * handler methods forward ad requests through a Handler, unlock achievements, post three scores to
 * leaderboards, open store pages and open the dashboard. The back key is sent to the game instead
 * of closing the activity. Exceptions in the ad and location setup are caught and ignored, so the
 * game view is still created.
 */
package com.velbeto.match3Girls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.adwhirl.AdWhirlLayout;
import com.airpush.android.Airpush;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.greystripe.android.sdk.GSSDK;
import com.millennialmedia.android.MMAdView;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.belmetix.mobile.webview.sdk.AdManagerFactory;
import com.belmetix.mobile.webview.sdk.IAdManager;

import java.util.Hashtable;

public class HelloWorldAndroid extends AndroidApplication implements IActivityRequestHandler, AdWhirlLayout.AdWhirlInterface {
	
	
	/**
	 * Static, but released in onDestroy, so each activity instance builds its own ad view.
	 */
	static MMAdView interAdView = null;
	/**
	 * Also static; it is set on each onCreate and read by onKeyDown.
	 */
	static HelloWorld _game = null;
	private Handler handler;
	/**
	 * Message codes for handler. HIDE_ADS can be sent, but handleMessage acts only on SHOW_ADS.
	 */
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	private IAdManager adManager = null;
	Hashtable<String, String> _map = new Hashtable<String, String>();	
	boolean _hasShownBelmetix = false;
	boolean _hasShownGreyStripe = false;
	GSSDK _greyStripeSdk = null;
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		// Only the first back-key event is consumed. Auto-repeat events, with a repeat count above
		// 0, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			result = true;				
			if ( _game != null ) {
				_game.BackButtonPressed();
			}
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}		
		return result;
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game's render does not run on the UI thread on a device, so ads go through this handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs on the thread that created the handler, which is the activity's UI thread,
				// so the ad view is touched only there.
				if (msg.what == SHOW_ADS && interAdView != null) {
					interAdView.callForAd();
				}
			}
		};
			    
	    try {            
	          Airpush airpush = new Airpush(getApplicationContext(),"AIRPUSH_APP_ID","airpush");
	    } catch(Exception e) {}
		
		// Targeting values passed to the full-screen ad view's constructor. Latitude and longitude
		// are added below only if a location is found.
		_map.put("age", "10-80");
		_map.put("Keywords", "video games casual hard challenge fun difficult");
		_map.put("gender", "unknown");
		
		FrameLayout layout = new FrameLayout(this);
		_game = new HelloWorld(this);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				                      WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN );

		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		View gameView = initializeForView(_game, false, new FillResolutionStrategy(), 0);
		layout.addView(gameView);
		
		layout.invalidate();
		
		 Location loc = null;
		 
		 try {			 
			 LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			 Criteria crit = new Criteria();
			 crit.setAccuracy(Criteria.ACCURACY_COARSE);
			 String provider = mlocManager.getBestProvider(crit, false);
			 loc = mlocManager.getLastKnownLocation(provider);
			 
			// If no last location exists, loc is null and this throws. The catch skips the
			// coordinates, and loc stays null for the check further down.
			_map.put("latitude", Double.toString(loc.getLatitude()));
			_map.put("longitude", Double.toString(loc.getLongitude()));
		 }
		 catch (Exception ex){}
		 
	       try {
	    	   adManager = AdManagerFactory.createInstance(this.getApplication());	           
	       } 
	       
	       catch (Exception e) {
	       	
	       }
				
		try {
			MMAdView.MMAdListener listener = new MyAdListener();
		
		
			if (interAdView==null) {
				interAdView = new MMAdView(this, "MM_APP_ID",
				"MMFullScreenAdLaunch",true, _map);
			}
			interAdView.setListener(listener);
			interAdView.setId(1897808290);
			
			if (loc != null){
				interAdView.updateUserLocation(loc);
			}
				
			// An ad is requested once at startup, separately from the requests the game makes
			// through showAds.
			interAdView.callForAd();
		
		}
		catch (Exception ex){
			
		}
		
	}
	
	@Override
	 public void UnlockAchivement(String achivementID) {
		 Achievement a = new Achievement(achivementID);
		 // The callbacks report the outcome through setResult. Failures also show a short toast
		 // with the error message.
		 a.unlock(new Achievement.UnlockCB() { 
		  		@Override
		  		public void onSuccess(boolean dato) { 
		  			HelloWorldAndroid.this.setResult(Activity.RESULT_OK);
		  		}
		  		@Override
		  		public void onFailure(String exceptionMessage) { 
		  			Toast.makeText(HelloWorldAndroid.this, "Error ("
							+ exceptionMessage + ") unlocking achievement.",
							Toast.LENGTH_SHORT).show();
					HelloWorldAndroid.this.setResult(Activity.RESULT_CANCELED);					
		  		}
		  	});
	}
	 
	 @Override
	 public void postScore(int score, int height, int coins){
		 Score s = null;
		 Leaderboard l = null;
		 
		 // Posts three values in order (score, height, coins), each to its own leaderboard id. If
		 // building a Leaderboard or Score throws, the whole method returns. If a submitTo call
		 // throws, the loop stops. Failures that happen later arrive in onFailure instead.
		 for (int i=0; i<3; i++) {
			 String board ="";			 
			 int valor = -1; 
			 
			 switch(i){
			 case 0:
				 try{
					 board = "767956"; valor = score;
					 l = new Leaderboard(board);
					 s = new Score(valor, null);
					 
				 }
				 catch(Exception ex){ return; }
				 break;
			 case 1:
				 try{
					 board = "767966"; valor = height;
					 l = new Leaderboard(board);
					 s = new Score(valor, null);
					 
				 }
				 catch(Exception ex){ return; }
				 break;
			 case 2:
				 try{
					 board = "767976"; valor = coins;
					 l = new Leaderboard(board);
					 s = new Score(valor, null);
					 
				 }
				 catch(Exception ex){ return; }
				 break;
			 }
			 
			 try {
					s.submitTo(l,
					new Score.SubmitToCB() { 
						@Override
						public void onSuccess(boolean newHighScore) { 
							HelloWorldAndroid.this.setResult(Activity.RESULT_OK);
						}
						@Override
						public void onFailure(String exceptionMessage) { 
							Toast.makeText(HelloWorldAndroid.this, "Error ("
									+ exceptionMessage + ") posting score.",
									Toast.LENGTH_SHORT).show();
							HelloWorldAndroid.this.setResult(Activity.RESULT_CANCELED);
						}
					});			
			} catch (Exception ex) {
				break;
				
			}
		 }		 
	 }

	@Override
	public void onDestroy() {
		interAdView = null;
		super.onDestroy();
	} 
	
	@Override
	public void showAds(boolean show) {
		// Can be called from the game's render thread because it only posts a message. handler
		// must already exist, so this works only after onCreate.
		handler.sendEmptyMessage(show ? SHOW_ADS : HIDE_ADS);
	}

	@Override
	public void GetLevelInMarket(int level) {
		Uri uri = null;
		
		// Only levels 1 to 4 map to a store page. Any other value leaves uri null, and the view
		// intent carries no data.
		switch(level){
		case 1:
			uri = Uri.parse("market://details?id=com.example.levelpack1");
			break;
		case 2:
			uri = Uri.parse("market://details?id=com.example.levelpack2");
			break;
		case 3:
			uri = Uri.parse("market://details?id=com.example.levelpack3");
			break;
		case 4:
			uri = Uri.parse("market://details?id=com.example.levelpack4");
			break;
		}
		
		Intent intent =new Intent(Intent.ACTION_VIEW, uri );
		startActivity(intent);
	}

	@Override
	public void ShowScoreLoop() {
		// Opens the dashboard UI of the same leaderboard SDK that postScore uses.
		Dashboard.open(); 
	}

	/**
	 * Required by AdWhirlInterface; it takes no action.
	 */
	@Override
	public void adWhirlGeneric() {
	}

	@Override
	public void ShowVideoAd() {
	}

	
	/**
	 * Unused in this class; each Belmetix helper below dereferences adManager, which stays null
	 * when factory creation failed.
	 */
	private void prefillRegistrationData(){
		adManager.setRegistrationData("first_name", "John");
		adManager.setRegistrationData("last_name", "Public");
		
	}
	
	
	protected void startRegistrationActivity(){
		
			 adManager.startRegistrationActivity();
	}
	  
	 protected void startMultiOfferActivity(){ 
			 adManager.startMultiOfferActivity(); }
	 
	 /**
	  * Public, unlike the other helpers, but it also needs adManager to be non-null.
	  */
	 public void clearRegistrationData(){
		 adManager.clearRegistrationStorage(); }
	 
	 
	 private void startRegistrationAdHoc(){
		 adManager.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAdHoc); 
	}
	 
	 
	private void startRegistrationAfterLaunchCount(int minLaunches){
		adManager.setRegistrationInterval(minLaunches); 
		adManager.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAfterIntervalInLaunches); 
	}
	 
	 
	 
	 private void startRegistrationAtLaunch(){
		 adManager.setRegistrationMode(IAdManager.RegistrationMode.RegistrationAtLaunch); 
	}
	
	
}
