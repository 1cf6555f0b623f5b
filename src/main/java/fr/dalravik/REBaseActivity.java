/*
 * Hosts a native engine, loaded as a shared library and drawn through an REGLSurfaceView, and
 * connects it to Android lifecycle, key input, text dialogs, in-app purchases, social login and
 * game-service sign-in. onCreate stores paths and singletons in static fields and reads
 * package-based settings that pick the store and whether game services are on. It sets up the
 * social SDK when the needed app is installed and registers a screen-off receiver that autosaves.
 * Purchases go through the Amazon PurchasingService when whichStore is 1, otherwise through
 * IabHelper. Both report back through iapProductCode, iapProductBought and iapAnswer. initAppStore
 * must run before requestPurchase or the Amazon callbacks, because it fills reSKUArray and creates
 * the purchase helper.
 */
package fr.dalravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.example.games.basegameutils.BaseGameActivity;

import fr.dalravik.amazon.SampleIapManager;
import fr.dalravik.amazon.SamplePurchasingListener;
import fr.dalravik.util.IabBroadcastReceiver;
import fr.dalravik.util.IabHelper;
import fr.dalravik.util.IabResult;
import fr.dalravik.util.Inventory;
import fr.dalravik.util.Purchase;
import fr.dalravik.util.SkuDetails;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IabBroadcastListener so that receivedBroadcast runs when the purchases-updated
 * receiver, registered after a successful billing setup, gets a broadcast.
 */
public class REBaseActivity extends BaseGameActivity implements IabBroadcastReceiver.IabBroadcastListener {
	/**
	 * Public Downloads directory path, set in onCreate; null until the first activity is created.
	 */
	public static String extFileDir;
	public static String fileDir;
	public static AssetManager assetMgr;

	static {
		// Runs when the class loads, before any of the native methods declared below can be
		// called; without it those calls fail with UnsatisfiedLinkError.
		System.loadLibrary("RulesEngineAndroid");
	}

    public boolean isKurioBuild = false;
    
    /**
     * When true, onCreate makes the GL view the content view; when false, the GL view is built but
     * never attached by this class.
     */
    public boolean noAd = true;

	public static REGLSurfaceView myGLView;
	public static String deviceId;
	public static String httpUserAgent;
	protected static String strAppName;
	protected static String strVersionName;
	protected static boolean isRater;
	protected static String strMarketURL;
	/**
	 * Set to this in onCreate along with myREBaseActivity, so both statics point at the newest
	 * activity instance.
	 */
	protected static REBaseActivity instance;
	protected static boolean isFlurryActive = false;
	protected static boolean isApplifierActive = false;
	protected static boolean isGMGActive = false;
	protected static boolean isMyAdActive = false;	// My Ad (free advertisement)
	protected static boolean isNotificationActive;
	protected static boolean isNotificationTest;
	public static boolean bShowKeyboard;
	public static boolean bRequestedKeyboard = false;
	public static REBaseActivity myREBaseActivity;
	public boolean m_bHaveToQuitApp = false;
	protected static boolean isAdActive = false;
    /**
     * Flag that postHTTPLog sets while it appends to strMainLog, and that it waits on before
     * appending.
     */
    boolean bLock = false;
    public REBaseActivity()
	{
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Runs first, before the static fields below are set; it only depends on getAssets and the
		// static log helper.
		extractExpansionFile();
        instance = this;
        // Shared public Downloads folder on external storage, not an app-private directory.
        extFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        fileDir = getFilesDir().getAbsolutePath();
        myREBaseActivity = this;
        assetMgr = getAssets();
        httpUserAgent = System.getProperty( "http.agent" );

        // Configures the requested game clients and turns off auto-connect before the base class's
        // onCreate runs, so the base setup sees these settings.
        initPlayGame();
 
        super.onCreate( savedInstanceState );

        // Created after super.onCreate and kept in a static so the lifecycle callbacks and other
        // classes reach the same view.
        myGLView = new REGLSurfaceView( this );
        
        if (noAd) setContentView( myGLView );

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
		{
			// On API 11 and later the view asks to keep its EGL context across pause, so GL
			// resources may survive onPause and onResume.
			myGLView.setPreserveEGLContextOnPause(true);
		}

		deviceId = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );
		int stringid = getApplicationInfo().labelRes;
		// labelRes of 0 means the label was given as a literal string rather than a resource, so
		// nonLocalizedLabel is used instead of getString.
		strAppName = (stringid == 0) ? getApplicationInfo().nonLocalizedLabel.toString() : getString( stringid );
		try
		{
			// Joins name and code with a dash, e.g. versionName "1.2" and versionCode 34 give
			// "1.2-34"; if the package lookup fails, strVersionName keeps its previous value.
			strVersionName = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName + "-" + Integer.toString( getPackageManager().getPackageInfo( getPackageName(), 0 ).versionCode );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
		}

		// Must run before the social checks and before initAppStore, since it sets whichStore,
		// strMarketURL and isPlayGameActive from the package name.
		readAndroidConfig();
		if (!(isAppInstalled("com.facebook.katana")))
		{
			// isFacebookActive is static, so once cleared here it stays false for the rest of the
			// process, and every social method returns early.
			isFacebookActive = false;
		}
		if (isFacebookActive)
		{
			FacebookSdk.sdkInitialize(getApplicationContext());
			callbackManager = CallbackManager.Factory.create();

	        accessTokenTracker = new AccessTokenTracker()
	        {
	            @Override
	            protected void onCurrentAccessTokenChanged(
						AccessToken oldAccessToken,
						AccessToken currentAccessToken)
				{
	            }

				};
				// Success only fetches the user name when loginFacebook set m_bAskLogin; cancel
				// and error both report a failed login to native with no name.
				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						if (m_bAskLogin) {
							getMeName();
						}
					}
					@Override
					public void onCancel() {
						loginFacebookAnswer(false, false, null);
					}
					@Override
					public void onError(FacebookException exception) {
						loginFacebookAnswer(false, false, null);
					}
				});
	        }

		// Listens for both screen-on and screen-off, but only screen-off triggers an autosave.
		IntentFilter filter = new IntentFilter( Intent.ACTION_SCREEN_ON );
		filter.addAction( Intent.ACTION_SCREEN_OFF );
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context context, Intent intent )
			{
				if ( intent.getAction().equals( Intent.ACTION_SCREEN_OFF ) )
				{
					nativeAutoSave();
				}
			}
		};
		registerReceiver( mReceiver, filter );

		// Keeps the display awake while this activity's window is shown.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}

	/**
	 * One entry describing the main expansion file; expansionFilesDelivered checks the download
	 * against this version and exact byte length.
	 */
	public static final XAPKFile[] xAPKS = {
            new XAPKFile(
                    true, // true: main, false: patch
                    841, // the version of the APK that the file was uploaded with
                    112285317L // the length of the file in bytes
            )
    };
    /**
     * A class for representing the metadata for an APK expansion file
     */
    public static class XAPKFile {
        /**
         * Whether this APK expansion file is a main APK expansion file or a
         * patch file.
         */
        public final boolean mIsMain;
        /**
         * The version of the APK that this file was uploaded against
         */
        public final int mFileVersion;
        /**
         * The size of the file in bytes
         */
        public final long mFileSize;

        XAPKFile(boolean mIsMain, int mFileVersion, long mFileSize) {
            this.mIsMain = mIsMain;
            this.mFileVersion = mFileVersion;
            this.mFileSize = mFileSize;
        } 
    }
    
    /**
     * Cache for expansionFileNeeded: the asset probe runs once per process, and later calls return
     * the stored answer.
     */
    static boolean s_bExpansionFileNeededSet = false;
    static boolean s_bExpansionFileNeeded = false;
    
    public static boolean expansionFileNeeded( AssetManager assetMgr )
    {
        if ( s_bExpansionFileNeededSet )
        {
            return s_bExpansionFileNeeded;
        }
        try
        {
            // The expansion file counts as needed exactly when this asset can be opened; any
            // IOException, including a missing asset, means not needed.
            assetMgr.open( "BaseDir/DATA_AND.DAT" ).close();
            s_bExpansionFileNeeded = true;
        }
        catch ( IOException e )
        {
            s_bExpansionFileNeeded = false;
        }
        s_bExpansionFileNeededSet = true;
        return s_bExpansionFileNeeded;
    }
    
	/**
	 * Returns false at the first entry whose file is missing or has a different size. For each
	 * present entry it stores the save path plus "/" plus the generated file name in
	 * expansionFilename, so with the single entry above that field ends up holding the full path
	 * of the main file.
	 */
	boolean expansionFilesDelivered()
	{
		reActivityLog( "Expansion path: "+ Helpers.getSaveFilePath( this ) );
		for ( XAPKFile xf : xAPKS )
		{
			String fileName = Helpers.getExpansionAPKFileName( this, xf.mIsMain, xf.mFileVersion );
			reActivityLog( "Expansion file: "+ fileName );
			if ( !Helpers.doesFileExist( this, fileName, xf.mFileSize, false ) )
			{
				return false;
			}
			REBaseActivity.expansionFilename = Helpers.getSaveFilePath( this )+ "/" +fileName;
		}
		return true;
	}

	public static String expansionFilename;
	protected void extractExpansionFile()
    {
		// Reset first so expansionFilename stays empty when no expansion is needed or the file is
		// missing; only the delivered case leaves a path in it.
		expansionFilename =  "";
		if ( !expansionFileNeeded( getAssets() ) )
		{
			reActivityLog( "No Expansion files needed" );
		}
		else if ( !expansionFilesDelivered() )
		{
			reActivityLog( "Expansion file NOT delivered" );
		}
		else
		{
			reActivityLog( "Expansion file delivered" );
		}
	}

	public void exitApp()
    {
        m_bHaveToQuitApp = true;
    }

	@Override
	protected void onPause()
	{
		// The base class is paused first, then the GL view; autosave is skipped while the renderer
		// is quitting.
		super.onPause();

		myGLView.onPause();

		if ( !RERenderer.isQuitting() )
		{
			nativeAutoSave();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The GL view resumes before native code is told, so rendering is available when
		// nativeOnResume runs.
		myGLView.onResume();
		nativeOnResume();
	}

	//-----------------------------------------------------------------------------------------------------
	// Keyboard Input
	//-----------------------------------------------------------------------------------------------------
	private static native void nativeKey( int actionType, int keyCode, int keyChar );

	private static native void nativeGotoBackground();

	private static native void nativeReturnBackground( int notification );

	private static native void nativeOnResume();

	private static native void nativeAutoSave();

	private static native void nativeEndInput( String text );

	public static native void loginFacebookAnswer( boolean bSuccess, boolean post, String name );

	private static native void nativePlayGameAnswer( int success, String message );

	private static native void nativeExit();

	private boolean useAmplitude = false;

	private REAmplitude myAmplitude;					// Amplitude
	private SampleIapManager sampleIapManager;

	private boolean bInAmazonInitIAP = true;
	private boolean bInAmazonBuyIAP = false;

    String googlePlayPlayerID;

	/**
	 * Volume and modifier keys go to the default handling so the system volume and meta keys keep
	 * working. Every other key with a known action is forwarded to native and consumed.
	 * ACTION_MULTIPLE carries a string from getCharacters, which may be several characters or
	 * null. With null, nothing is sent but the event is still consumed.
	 */
	@Override
	public boolean dispatchKeyEvent( KeyEvent event )
	{
		int keyCode = event.getKeyCode();
		boolean bHandled = (( keyCode != KeyEvent.KEYCODE_VOLUME_DOWN ) && ( keyCode != KeyEvent.KEYCODE_VOLUME_UP ) && ( keyCode != KeyEvent.KEYCODE_VOLUME_MUTE ));
		if ( KeyEvent.isModifierKey( keyCode ) )
		{
			bHandled = false;
		}
		// Native action codes: 1 = key down, 0 = key up or character input
		int actionType = -1;
		boolean nonAsciiInput = false;
		String strInput = "";
		
		if ( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			// Key down maps to 1; key up and ACTION_MULTIPLE both map to 0, and any other action
			// leaves -1 so the event falls through to the base class.
			actionType = 1;
		}
		else if ( event.getAction() == KeyEvent.ACTION_UP )
		{
			actionType = 0;
		}
		else if ( event.getAction() == KeyEvent.ACTION_MULTIPLE )
		{
			actionType = 0;
			nonAsciiInput = true;
			strInput = event.getCharacters();
		}

		if (actionType != -1 && bHandled)
		{
			char c = 0;
			if (!nonAsciiInput)
			{
				// For keys with no character, getUnicodeChar returns 0, so native receives 0 as
				// the character.
				c = (char)event.getUnicodeChar();
				strInput = Character.toString(c);
			}

			// ISO-8859-1 gives one byte per character for U+0000 to U+00FF; getBytes replaces
			// characters outside that range with '?', so for example "€" reaches native as 63.
			Charset charset = Charset.forName("ISO-8859-1");
			if (strInput != null)
			{
			byte[] array = strInput.getBytes(charset);
			if (array.length == 1)
			{
				// The mask turns the signed byte into 0 to 255, e.g. 'é' is byte -23, sent as 233,
				// while 'a' stays 97.
				nativeKey(actionType, keyCode, array[0] & 0xff);
			}
			else
			{
				// A multi-character string, such as "ab" from ACTION_MULTIPLE, encodes to two
				// bytes and is sent with character 0.
				nativeKey(actionType, keyCode, 0);
			}
			}

			return true;
		}
		else
		{
			return super.dispatchKeyEvent( event );
		}
	}

	@Override
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );
		// Only gaining focus matters. Native learns it is back in front, with 1 if the application
		// object recorded a received notification and 0 otherwise, and then the view refreshes its
		// UI visibility.
		if (hasFocus)
		{
			if ( RERenderer.isQuitting() )
			{
				return;
			}

			if ( REApplication.getInstance().notifReceived() )
			{
				nativeReturnBackground( 1 );
			}
			else
			{
				nativeReturnBackground( 0 );
			}

			myGLView.changeUIVisibility();
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}	

	@Override
	public void onStop() 
	{
		super.onStop();
		
		// Native is told it went to the background only while the renderer isn't quitting,
		// matching the autosave guard in onPause.
		if ( !RERenderer.isQuitting() )
		{
			nativeGotoBackground();	
		}
	}
	
	@Override
	public void onBackPressed()
	{
		reActivityLog("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		reActivityLog("$$         onBackPressed          $$");
		reActivityLog("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
	    super.onBackPressed();
	}
	
	@Override
	public void onDestroy()
	{
		reActivityLog( "onDestroy called" );
		super.onDestroy();

		// The purchase receiver and helper only exist once Google billing setup succeeded, hence
		// the null checks.
		if ( mIAPBroadcastReceiver != null )
		{
			unregisterReceiver( mIAPBroadcastReceiver );
		}

		if ( mIAPHelper != null )
		{
			mIAPHelper.disposeWhenFinished();
		}
		mIAPHelper = null;
		// Ends the whole process right after cleanup, so no code after onDestroy in this process
		// runs.
		System.exit( 0 );
	}

	@Override
	public void onLowMemory()
	{
		reActivityLog( "onLowMemory called" );
		super.onLowMemory();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
	}

	BroadcastReceiver mReceiver;
	/**
	 * Removes the screen on/off receiver registered in onCreate; Android throws
	 * IllegalArgumentException if it is unregistered a second time.
	 */
	public void unregister() 
	{
		unregisterReceiver( mReceiver );
	}

	/**
	 * Returns the full display width in pixels, not just the app window. It tries the hidden
	 * getRawWidth through reflection, then getRealSize, and returns 0 below API 11 or when both
	 * lookups fail.
	 */
	public int getWidth()
	{
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
			return 0;
		}
		WindowManager wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
		Display defaultDisplay = wm.getDefaultDisplay();
		try
		{
			Method getRawWidth = Display.class.getMethod( "getRawWidth" );
			return (Integer)getRawWidth.invoke( defaultDisplay );
		}
		catch ( NoSuchMethodException | IllegalAccessException | InvocationTargetException e2 )
		{
			try
			{
				Method getRealSize = Display.class.getMethod( "getRealSize", Point.class );
				Point realSize = new Point();
				getRealSize.invoke( defaultDisplay, realSize );
				return realSize.x;
			}
			catch ( NoSuchMethodException | IllegalAccessException | InvocationTargetException e3 )
			{
				return 0;
			}
		}
	}

	/**
	 * Same lookup order as getWidth, returning the display height, or 0 when neither method can be
	 * called.
	 */
	public int getHeight()
	{
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
			return 0;
		WindowManager wm = (WindowManager)getSystemService( Context.WINDOW_SERVICE );
		Display defaultDisplay = wm.getDefaultDisplay();
		try
		{
			Method getRawHeight = Display.class.getMethod( "getRawHeight" );
			return (Integer)getRawHeight.invoke( defaultDisplay );
		}
		catch ( NoSuchMethodException | IllegalAccessException | InvocationTargetException e2 )
		{
			try
			{
				Method getRealSize = Display.class.getMethod( "getRealSize", Point.class );
				Point realSize = new Point();
				getRealSize.invoke( defaultDisplay, realSize );
				return realSize.y;
			}
			catch ( NoSuchMethodException | IllegalAccessException | InvocationTargetException e3 )
			{
				return 0;
			}
		}
	}
	
	public int getXLocation()
	{
		return -1;
	}
	
	public int getYLocation()
	{
		return -1;
	}
	
	public int syncGear( int screenY )
	{
		// Returns the given Y coordinate unchanged.
		return screenY;
	}
	
	public void openBrowser( String URL )
	{
		// Uses ACTION_VIEW on the parsed URL; if no installed app handles it, startActivity throws
		// ActivityNotFoundException, which this method doesn't catch.
		Intent link = new Intent( Intent.ACTION_VIEW ).setData( Uri.parse( URL ) );
		startActivity( link );
	}
	
	public void analyticsStart( String breadcrumbs )
	{
	}

	/**
	 * Each call appends "****" then the message, so logging "a" and then "b" adds "****a****b" to
	 * strMainLog.
	 */
	public void postHTTPLog( String strLog )
	{
        while (bLock)
        {
        }
        bLock = true;
		strMainLog += "****"+strLog;
        bLock = false;
	}

	public void startHTTPLog()
	{
	}

	public void flurryStart( String flurryKey )
	{
	}

	public void flurryLogEvent( String amkEvent )
	{
	}
    
	public void flurryEnd()
	{
	}

	/**
	 * Does nothing until amplitudeStart has run. Only which values 0 and 2 are forwarded, so which
	 * 1 or 3 is dropped. The current store number and the game-service player id are attached to
	 * each event.
	 */
	public void analyticsLogEvent( boolean openClose, String eventCategory, String eventAction, String eventLabel, int eventValue, int which, boolean hasGoogleAnalytics, String json, String mempool )
	{
		if ( !useAmplitude )
		{
			return;
		}

		if ( which == 2 || which == 0 )
		{
			myAmplitude.log( openClose, eventCategory, eventAction, eventLabel, hasGoogleAnalytics, REBaseActivity.whichStore, googlePlayPlayerID, json, mempool );
		}
	}

	/**
	 * Only the first call creates and initialises the logger; later calls return at once, so the
	 * first key and store number stay in use.
	 */
	public void amplitudeStart( String amplitudeKey, int iStore )
	{
		if ( useAmplitude )
		{
			return;
		}
		useAmplitude = true;
		
		myAmplitude = new REAmplitude();
		myAmplitude.init( this, amplitudeKey, iStore );
	}

	public void amplitudeUser( int level )
	{
		if ( !useAmplitude )
		{
			return;
		}

		// A positive level is passed to setUser; zero or a negative level clears the user instead.
		if ( level > 0 )
		{
			myAmplitude.setUser( level );
		}
		else
		{
			myAmplitude.unsetUser();
		}
	}

	public void initApplifier( String userId )
	{
	}

	public void displayApplifier()
	{
	}

	/**
	 * readAndroidConfig sets 1 for one package, 2 for two others, and every other package keeps 0;
	 * a value of 1 sends purchases through the Amazon path.
	 */
	protected static int whichStore = 0;	// Google, Amazon...

	//////////////////////////////////////////////////
	// IAP
	//////////////////////////////////////////////////

	String strMainLog;

	/**
	 * Filled by initAppStore and read by the inventory listener, the billing setup and
	 * getAmazonIAP; it stays null until initAppStore runs.
	 */
	static String[] reSKUArray;

	IabHelper mIAPHelper;
	IabBroadcastReceiver mIAPBroadcastReceiver;

	public static native void iapProductCode( String productId, String title, String price, String currency );

	public static native void iapProductBought( String productId );

	public static native void iapAnswer( boolean bInit, boolean bResult );

	public boolean doLogIAP()
	{
		return bLogIAP;
	}

	private void logIAP( String msg )
	{
		if ( bLogIAP )
		{
			Log.i( "REBaseActivity", msg );
		}
	}

	/**
	 * Request code passed to launchPurchaseFlow; onActivityResult forwards results with this code
	 * to the billing helper.
	 */
	final int iIAPResultCode = 789;
	boolean bLogIAP = false;

	/**
	 * Reports the result of the inventory query to native. A disposed helper or a failed query
	 * gives iapAnswer(true, false). Otherwise each SKU with details gets its price sent, owned
	 * ones are reported as bought, and iapAnswer(true, true) follows even if some SKUs had no
	 * details.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished( IabResult result, Inventory inventory ) {
			logIAP("Query inventory finished.");

			if ( mIAPHelper == null )
			{
				iapAnswer( true, false );
				return;
			}

			// Is it a failure?
			if ( result.isFailure() )
			{
				iapAnswer(true,false);
				return;
			}

			logIAP("Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload. See verifyDeveloperPayload().
			 */
			for (int i=0 ; i<reSKUArray.length ; i++)
			{
				logIAP("$ "+Integer.toString( i )+": "+reSKUArray[i]+" $");
				SkuDetails sku = inventory.getSkuDetails(reSKUArray[i]);
				if (sku == null)
				{
					logIAP(reSKUArray[i]+" no SkuDetails!");
				}
				else
				{
					double price = sku.getPriceAmountMicros();
                    String strIAP = sku.getSku();
                    String title = sku.getTitle();
                    // Prices come in millionths of the currency unit, e.g. 1990000 micros becomes
                    // 1.99 and reaches native as "1.99".
                    price = price / 1000000.0;
					iapProductCode(strIAP, title, Double.toString(price),sku.getPriceCurrencyCode());
					Purchase premiumPurchase = inventory.getPurchase(reSKUArray[i]);
					if (premiumPurchase == null)
					{
						logIAP(reSKUArray[i]+" doesn't exist");
					}
					// A SKU counts as owned only when the inventory holds a purchase for it and
					// verifyDeveloperPayload accepts it.
					boolean bOwned = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
					logIAP("User has " + (bOwned ? reSKUArray[i] : "NOT " + reSKUArray[i]));
					if (bOwned)
					{
						iapProductBought(sku.getSku());
					}
				}
			}

			iapAnswer(true,true);
			logIAP("Initial inventory query finished; enabling main UI.");
		}
	};
	/**
	 * Completes a Google purchase: a failure gives iapAnswer(false, false), while success answers
	 * true and then reports the bought SKU.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			if (result.isFailure()) {
				logIAP("Error purchasing: " + result);
				iapAnswer(false,false);
				return;
			}

			iapAnswer(false,true);
			iapProductBought(purchase.getSku());
		}

	};

	/**
	 * Parses the SKU list, then starts either the Amazon flow or asynchronous Google billing
	 * setup; native hears the outcome through iapAnswer with true as its first argument.
	 */
	public void initAppStore( String strSKUs )
	{
		logIAP("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		logIAP("$$       initAppStore       $$");
		logIAP("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
		// The list ends with a separator, so the last (empty) entry is dropped
		String[] skus = strSKUs.split(",", -1);
		// The final field is always discarded: "a,b," gives ["a","b",""] and keeps ["a","b"],
		// while "a,b" keeps only ["a"], and an empty string leaves an empty array.
		reSKUArray = Arrays.copyOf(skus, skus.length - 1);
		for (int i=0 ; i<reSKUArray.length ; i++)
		{
			logIAP("$ "+Integer.toString( i )+": "+reSKUArray[i]+"$");
		}
		if ( whichStore == 1 )
		{
			logIAP("$$ In Amazon IAP Store");
			// Marks the Amazon init phase so that getAmazonIAP, noAmazonIAP and endAmazonInit act
			// only until one of the last two ends it.
			bInAmazonInitIAP = true;
			sampleIapManager = new SampleIapManager(this);
			SamplePurchasingListener purchasingListener = new SamplePurchasingListener(sampleIapManager);
			logIAP("$ initAppStore: registering PurchasingListener");
			PurchasingService.registerListener(getApplicationContext(), purchasingListener);
			sampleIapManager.activate();
			logIAP("$ call getUserData");
			PurchasingService.getUserData();
			return;
		}

		// The package name chooses which of three public keys the billing helper verifies with;
		// any package not matched here uses the last key.
		String packageName = getApplicationInfo().packageName;
		logIAP(packageName);
		boolean bSplendor = false;
		boolean bRESplendor = false;
		if (packageName.compareTo("com.ralretia.Splendor.gp") == 0)
		{
			logIAP("$ Use Splendor $");
			bSplendor = true;
		}
		else if (packageName.compareTo("fr.dalravik") == 0)
		{
			logIAP("$ Use RE $");
		}
		else if (packageName.compareTo("com.ralretia.RESplendor") == 0)
		{
			logIAP("$ Use RESplendor $");
			bRESplendor = true;
		}
		String base64EncodedPublicKey = bSplendor
				? "YOUR_BASE64_PUBLIC_KEY_1"
				: bRESplendor
				? "YOUR_BASE64_PUBLIC_KEY_2"
				: "YOUR_BASE64_PUBLIC_KEY_3";

		mIAPHelper = new IabHelper(this, base64EncodedPublicKey);
		if (bLogIAP)
		{
			mIAPHelper.enableDebugLogging(true, "REBaseActivity");
		}
		logIAP("Starting setup.");
		// Setup runs asynchronously. A failed setup or a helper that was already cleared answers
		// iapAnswer(true, false). Success registers the purchases-updated receiver and queries
		// inventory with details for every SKU. If another async operation is running, the error
		// is only logged and native gets no answer from here.
		mIAPHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				logIAP("Setup finished.");
				if (!result.isSuccess()) {
					logIAP("Oh noes, there was a problem.");
					iapAnswer(true, false);
					return;
				}
				if (mIAPHelper == null) {
					iapAnswer(true, false);
					return;
				}
				mIAPBroadcastReceiver = new IabBroadcastReceiver(REBaseActivity.this);
				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				registerReceiver(mIAPBroadcastReceiver, broadcastFilter);
				logIAP("Setup successful. Querying inventory.");
				try {
					List<String> skuList = Arrays.asList(reSKUArray);
					if (mIAPHelper.setupIsDone()) {
						logIAP("queryInventoryAsync");
						mIAPHelper.queryInventoryAsync(true, skuList, null, mGotInventoryListener);
					} else {
						logIAP("setupIsDone is not done");
						iapAnswer(true, false);
					}
				} catch (IabHelper.IabAsyncInProgressException e) {
					logIAP("Error querying inventory. Another async operation in progress.");
				}
			}
		});
	}

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		// The payload is not checked: every purchase is accepted.
		return true;
	}

	/**
	 * Runs the plain inventory query through the same listener, so native receives another
	 * iapAnswer with true as its first argument after purchases change.
	 */
	@Override
	public void receivedBroadcast() {
		// Received a broadcast notification that the inventory of items has changed
		logIAP("Received broadcast notification. Querying inventory.");
		try {
			mIAPHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			logIAP("Error querying inventory. Another async operation in progress.");
		}
	}

    // Store

    public void getAmazonIAP()
    {
        logIAP("$$ getAmazonIAP");
        if (bInAmazonInitIAP)
        {
            logIAP("$$ getAmazonIAP - InInitIAP");
            Set<String> skus = new HashSet<String>();
            for (int u=0 ; u<reSKUArray.length ; u++)
            {
                skus.add(reSKUArray[u]);
            }
            PurchasingService.getProductData(skus);
        }
    }

    /**
     * Ends the Amazon init phase with a failure answer; the flag ensures only the first of this
     * and endAmazonInit reaches native.
     */
    public void noAmazonIAP()
    {
        logIAP("$$ noAmazonIAP");
        if (bInAmazonInitIAP)
        {
            logIAP("$$ noAmazonIAP - InInitIAP");
            bInAmazonInitIAP = false;
            iapAnswer( true, false );
        }
    }

    /**
     * Answers a pending Amazon purchase as failed, but only when requestPurchase started one and
     * no answer was sent yet.
     */
    public void cancelAmazonIAP()
    {
        logIAP("$$ cancelAmazonIAP");
        if (bInAmazonBuyIAP)
        {
            iapAnswer( false, false );
            bInAmazonBuyIAP = false;
        }
    }


    /**
     * Counterpart of cancelAmazonIAP that answers the pending purchase as successful and clears
     * the flag.
     */
    public void buyFinishAmazonIAP()
    {
        logIAP("$$ buyFinishAmazonIAP");
        if (bInAmazonBuyIAP)
        {
            logIAP("$$ buyFinishAmazonIAP - bInAmazonBuyIAP");
            bInAmazonBuyIAP = false;
            iapAnswer( false, true );
        }
    }

    /**
     * Sends each product's description and price to native, then asks Amazon for purchase updates.
     * The first currency sign found is stripped and named, e.g. "$1.99" becomes "1.99" with "USD".
     * A price with none of the four signs is sent unchanged with an empty currency.
     */
    public void refreshAmazonIAP( Map<String,Product> productMap )
    {
        for (Map.Entry<String,Product> entry : productMap.entrySet())
        {
            String key = entry.getKey();
            Product value = entry.getValue();
            logIAP("refreshAmazonIAP: "+key+" "+value.getPrice());

            String strPrice = value.getPrice();
            String strCurrency = "";
            if (strPrice.contains("$")) { strPrice = strPrice.replace("$",""); strCurrency = "USD"; }
            else if (strPrice.contains("£")) { strPrice = strPrice.replace("£", ""); strCurrency = "GBP"; }
            else if (strPrice.contains("€")) { strPrice = strPrice.replace("€",""); strCurrency = "EUR"; }
            else if (strPrice.contains("¥")) { strPrice = strPrice.replace("¥",""); strCurrency = "YEN"; }
            logIAP("refreshAmazonIAP: " + key + " " + strPrice + " " + strCurrency);

            iapProductCode(key, value.getDescription(), strPrice, strCurrency);
        }
        logIAP("$ call getPurchaseUpdates");
        PurchasingService.getPurchaseUpdates(false);
    }

    public void endAmazonInit()
    {
        logIAP("$$ endAmazonInit");
        if (bInAmazonInitIAP)
        {
            logIAP("$$ endAmazonInit - bInAmazonInitIAP");
            bInAmazonInitIAP = false;
            iapAnswer( true, true );
        }
    }

    public void setBuyStatusAmazonIAP( String sku )
    {
        iapProductBought(sku);
    }

	/**
	 * With whichStore 1 the Amazon purchase starts and its answer comes later through
	 * buyFinishAmazonIAP or cancelAmazonIAP. Otherwise the Google flow needs the helper from a
	 * successful initAppStore. When the helper is missing or another async operation is running,
	 * only a log line is written and native gets no answer.
	 */
	public void requestPurchase(String str) {
		logIAP("requestPurchase: " + str);
		if ( whichStore == 1 )
		{
			// Forward to Amazon IAP functions
			bInAmazonBuyIAP = true;
			PurchasingService.purchase(str);
		}
		else
		{
			if (mIAPHelper == null) {
				logIAP("mIAPHelper is null");
				return;
			}
			try {
				mIAPHelper.launchPurchaseFlow( this, str, IabHelper.ITEM_TYPE_INAPP, null, iIAPResultCode, mPurchaseFinishedListener, "" );
			} catch (IabHelper.IabAsyncInProgressException e) {
				logIAP("IabAsyncInProgressException");
			}
		}
	}

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
		logIAP("requestCode: " + Integer.toString(requestCode) + " / resultCode: " + Integer.toString(resultCode));
		if (requestCode == iIAPResultCode)
		{
			// Purchase results go to the billing helper only for the purchase request code; other
			// codes still reach the social callback manager below.
			if (mIAPHelper != null) mIAPHelper.handleActivityResult(requestCode, resultCode, data);
		}
		if (isFacebookActive)
	        callbackManager.onActivityResult(requestCode, resultCode, data);
       	// For either of the two request codes checked here with result code 10001, native receives
       	// answer 5 and the game-service session is signed out.
       	if ( (requestCode == 132 || requestCode == 131) && resultCode == 10001 ) {
			nativePlayGameAnswer(5, "");
			logoutPlayGame();
    	}
    }
	
	@Override
	protected void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
	}

	/**
	 * Reports whether a package with this name is installed, by whether the package manager can
	 * find it.
	 */
	private boolean isAppInstalled( String uri )
	{
		  PackageManager pm = getPackageManager();
		  boolean installed = false;
		  try {
		     pm.getPackageInfo( uri, PackageManager.GET_ACTIVITIES );
		     installed = true;
		  } catch ( PackageManager.NameNotFoundException e ) {
		     installed = false;
		  }
		  return installed;
	}

	//////////////////////////////////////////////////
    // Facebook
    //////////////////////////////////////////////////

	private CallbackManager callbackManager;
	private AccessTokenTracker accessTokenTracker;
	protected static boolean isFacebookActive = true;
	/**
	 * Set by loginFacebook and cleared in getMeName, so a login success only triggers a name
	 * request when this class started the login.
	 */
	private static boolean m_bAskLogin;


	public void loginFacebook()
	{
		if (!isFacebookActive) return;
		m_bAskLogin = true;
		// The result arrives through onActivityResult into callbackManager, then into the callback
		// registered in onCreate.
		LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
	}

	public void logoutFacebook()
	{
		if (!isFacebookActive) return;
	}

	public void postFacebook(
			String url,
			String imageURL,
			String label,
			String title,
			String description)
	{
		// Does nothing without a current access token; native then receives no answer at all.
		if (!isFacebookActive) return;
		if (AccessToken.getCurrentAccessToken() != null)
		{
			Bundle params = new Bundle();
			params.putString("link", url);
			params.putString("picture", imageURL);
			params.putString("name", label);
			params.putString("caption", title);
			params.putString("description", description);
			GraphRequest.Callback cb = new GraphRequest.Callback()
					{

						@Override
						public void onCompleted(GraphResponse graphResponse)
						{
							FacebookRequestError error = graphResponse.getError();
							if (error != null)
							{
								Log.i("RulesEngine", error.getErrorMessage());
							}
						}
					};
			GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "feed", params, HttpMethod.POST, cb);
			request.executeAsync();

			// Native is told the post went out as soon as the request is queued, before the server
			// replies; errors in the reply are only logged.
			loginFacebookAnswer(false,true, null);
		}
	}

	/**
	 * Requests the current user's id, name and link asynchronously. A missing response object or a
	 * missing "name" field reports a failed login, and a name reports success with that name.
	 */
	private static void getMeName()
	{
		if (!isFacebookActive) return;
		m_bAskLogin = false;
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(
							JSONObject object,
							GraphResponse response) {
						// No user object is given when the request failed
						if ( object == null )
						{
							loginFacebookAnswer( false, false, null );
							return;
						}
						try
						{
							String name = object.getString( "name" );
							Log.i( "RulesEngine", name );
							loginFacebookAnswer( true, false, name );
						}
						catch ( JSONException e )
						{
							loginFacebookAnswer( false, false, null );
						}
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,link");
		request.setParameters(parameters);
		request.executeAsync();
	}



	public void inputText(boolean b)
	{
		// Only records the keyboard request in a static flag for other code to read.
		bRequestedKeyboard = b;
	}
	
	/**
	 * Builds the dialog on the UI thread, so callers on other threads such as the GL thread can
	 * use it. OK sends the typed text to native; cancel, back and the negative button send an
	 * empty string.
	 */
	public void newInputText( final String strTitle, final boolean bPassword )
	{
		runOnUiThread(
			new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(REBaseActivity.this, android.R.style.Theme_DeviceDefault_Dialog_Alert);
					View view = getLayoutInflater().inflate(R.layout.redialog, null);
					builder.setView(view);

					final EditText input = view.findViewById(R.id.re_edit);
					// An empty title leaves the field without a hint.
					if (strTitle.length() > 0)
					{
						input.setHint(strTitle);
					}

					if (bPassword)
					{
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					else
					{
						// Non-password input uses the visible-password variation, which shows the
						// characters as typed.
						input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					}

					builder.setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel( final DialogInterface dialog )
						{
							dialog.cancel();
							nativeEndInput("");
						}
					})
					.setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							nativeEndInput(input.getText().toString());
						}
					})
					.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							nativeEndInput("");
						}
					});
					AlertDialog alert = builder.create();
					// Asks for the soft keyboard to be shown as soon as the dialog opens.
					alert.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
					alert.show();
				}
			}
		);
	}


	//////////////////////////////////////////////////
	// HelpShift
	//////////////////////////////////////////////////

	public void openHelpShift()
	{
		// The two help methods differ only in the flag passed: false here, true for the FAQ
		// variant.
		REApplication.getInstance().openHelpShift(this,false);
	}

	public void openHelpShiftFAQ()
	{
		REApplication.getInstance().openHelpShift(this,true);
	}

	//////////////////////////////////////////////////
	// Applifier
	//////////////////////////////////////////////////

	protected static native void nativeApplifierEvent( int event );
	
	//////////////////////////////////////////////////
	// My Ad
	//////////////////////////////////////////////////

	public void showAMAAd()
	{
	}
	
	public void chartBoostStart(Activity me, String id, String sign)
	{

	}

	public void chartBoostShowAd(Activity me)
	{

	}

	public void chartBoostCancelAd()
	{

	}

	public void showAdBanner(String position)
	{

	}

	public void hideAdBanner()
	{

	}

	public void postGoogle(String s, String s1, String s2, String s3, String s4)
	{
	}

	//-----------------------------------------------------------------------------------------------------
	// ************* Google Play
	//-----------------------------------------------------------------------------------------------------

	protected static boolean isPlayGameActive;

	/**
	 * mDebugLog comes from the base class; initPlayGame turns debug logging off, so these lines
	 * stay silent unless it is re-enabled.
	 */
	public void logGoogleSignIn( String msg )
	{
		if ( mDebugLog )
		{
			Log.i( "REGoogleSignIn", msg );
		}
	}

	/**
	 * Requests the games and plus clients, turns off connecting on start, and reads the current
	 * account id; onSignInSucceeded refreshes that id later.
	 */
	public void initPlayGame()
	{
		enableDebugLog( false );
		logGoogleSignIn( "initPlayGame" );
		setRequestedClients( BaseGameActivity.CLIENT_GAMES | BaseGameActivity.CLIENT_PLUS );
		getGameHelper().setConnectOnStart(false, this);
        googlePlayPlayerID = mHelper.getAccountId();
	}

	public void startPlayGame()
	{
		logGoogleSignIn( "startPlayGame" );

		if ( isPlayGameActive )
		{
			// Marks a sign-in started here, so onSignInFailed reports only failures of this
			// attempt to native.
			bInSigninProcess = true;
			beginUserInitiatedSignIn();
		}
		else
		{
			nativePlayGameAnswer(0, "PlayGame disabled"); // No Play Game active
		}
	}

	public void logoutPlayGame()
	{
		logGoogleSignIn("logoutPlayGame");
		if (isPlayGameActive)
		{
			try
			{
				// A SecurityException from sign-out is caught and only logged.
				signOut();
			}
			catch ( SecurityException e )
			{
				logGoogleSignIn( "Disconnecting client from REBaseActivity" );
			}
		}
	}

	boolean bInSigninProcess = false;

	@Override
	public void onSignInFailed()
	{
		logGoogleSignIn( "onSignInFailed" );
		// Failures outside a startPlayGame attempt are logged but not sent to native.
		if (bInSigninProcess)
		{
			reActivityLog("onSignInFailed");
			if (getGameHelper().getSignInError() != null)
			{
				logGoogleSignIn("Reason: " + getGameHelper().getSignInError().toString());
			}
			nativePlayGameAnswer(0, "Sign-in failed");
			bInSigninProcess = false;
		}
	}

	@Override
	public void onSignInSucceeded()
	{
		logGoogleSignIn( "onSignInSucceeded" );
        googlePlayPlayerID = mHelper.getAccountId();
		// Success is always reported with the account display name, whether or not startPlayGame
		// started the attempt.
		nativePlayGameAnswer(1, mHelper.getAccountDisplayName());
		bInSigninProcess = false;
	}
	
	public void unlockSuccess(String URL )
	{
		if ( isPlayGameActive )
		{
			// Each call builds a client for the last signed-in account; the argument is used as
			// the achievement id.
			AchievementsClient achievementsClient = Games.getAchievementsClient( this, GoogleSignIn.getLastSignedInAccount( this ) );
			achievementsClient.unlock( URL );
		}
	}

	/**
	 * Request codes for the achievements and leaderboard screens; onActivityResult does not check
	 * either of them.
	 */
	private final static int RC_ACHIEVEMENT_UI = 9004;
	private final static int RC_LEADERBOARD_UI = 9003;

	public void showGCSuccess()
	{
		if ( isPlayGameActive )
		{
			AchievementsClient achievementsClient = Games.getAchievementsClient( this, GoogleSignIn.getLastSignedInAccount( this ) );
			achievementsClient.getAchievementsIntent().addOnSuccessListener(
				new OnSuccessListener<Intent>() {
					@Override
					public void onSuccess(Intent intent) {
						startActivityForResult(intent, RC_ACHIEVEMENT_UI);
					}
				}
			);
		}
		logGoogleSignIn( "showGCSuccess" );
	}
	
	public void showGCScore(String URL)
	{
		if ( isPlayGameActive )
		{
			LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient( this, GoogleSignIn.getLastSignedInAccount( this ) );
			leaderboardsClient.getLeaderboardIntent( URL ).addOnSuccessListener(
					new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent intent) {
							startActivityForResult(intent, RC_LEADERBOARD_UI);
						}
					}
			);
		}
		logGoogleSignIn( "showGCScore" );
	}

	public void postGCScore(int value, String leaderID)
	{
		logGoogleSignIn("postGCScore");
		logGoogleSignIn(leaderID + " : " + value);

		if ( isPlayGameActive )
		{
			LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient( this, GoogleSignIn.getLastSignedInAccount( this ) );
			// The score is only submitted when game services are active; the two log lines above
			// run either way.
			leaderboardsClient.submitScore( leaderID, value);
		}
	}

	public void getLocation()
    {
        reActivityLog("getLocation in REBaseActivity - No Location");
    }

	/**
	 * Sets store and game-service flags from the package name. One package selects the Amazon
	 * store (1) with game services off; every other package enables them only when Play services
	 * report SUCCESS. Two further packages then force store 2 with game services off. Last, game
	 * services stay on only if the games app is installed.
	 */
	protected void readAndroidConfig()
	{
		strMarketURL = "Android";

		String packageName = this.getApplicationContext().getPackageName();

		if ( packageName.compareTo("com.ralretia.SplendorAmazon.am") == 0 )
		{
			isPlayGameActive = false;
			strMarketURL = "Amazon";
			whichStore = 1;
		}
		else
		{
			if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( this ) != ConnectionResult.SUCCESS) isPlayGameActive = false;
			else isPlayGameActive = true;
		}
		if ( packageName.compareTo("com.ralretia.Splendor.hb") == 0 )
		{
			isPlayGameActive = false;
			whichStore = 2;
		}
		if ( packageName.compareTo("com.asmodee.Abalone.hb") == 0 )
		{
			isPlayGameActive = false;
			whichStore = 2;
		}
		if ( isPlayGameActive )
		{
			if (!isAppInstalled("com.google.android.play.games"))
			{
				isPlayGameActive = false;
			}
		}
	}

	/**
	 * Decodes one character per byte, e.g. byte 0xE9 gives 'é', matching the ISO-8859-1 encoding
	 * used in dispatchKeyEvent.
	 */
	public String convertString( byte[] array )
	{
	    return new String( array, Charset.forName( "ISO-8859-1" ) );
	}
	
	public static void reActivityLog( String str )
	{
	    Log.i( "REBaseActivity", str );
	}
	
	public void showWebpage(String html)
	{
		final String strHTML = html;
	    runOnUiThread(
	        new Runnable() {
	            @Override
	            public void run() {
	            	// The HTML reaches the web view activity through a static field that must be
	            	// set before the activity starts; startActivity returns at once, so the log
	            	// line below runs before the page is shown.
	            	REWebViewActivity.strHTML = strHTML;
	            	Intent myIntent = new Intent(REBaseActivity.this, REWebViewActivity.class);
	            	REBaseActivity.this.startActivity(myIntent);
	            	reActivityLog("REWebViewActivity End");
	            }
	        }
	    );
	}
}
