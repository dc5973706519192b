/*
 * Main game activity built on the cocos2d-x activity. It loads the native libraries once per
 * process, starts the payment SDK, and builds the GL layout only when that SDK's init callback
 * fires. It starts the expansion download service when the expansion files are not yet on storage.
 * Lifecycle events are passed on to the GL view, the analytics and carrier SDKs and native code,
 * and m_bIsActive makes sure a GL pause only follows a matching resume. Expansion lookups build
 * their paths from manifest meta-data, open the main and patch zips lazily into shared fields, and
 * search the patch before the main file. Downloader callbacks are relayed to native methods.
 */
package com.velvovan.DCPortableGameClient;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.velvovan.DCPortableGameClient.utility.AlertDialogFragment;
import com.velvovan.DCPortableGameClient.utility.AlertDialogFragmentHost;
import com.velvovan.DCPortableGameClient.utility.LoadingDialogFragment;
import com.velvovan.DCPortableGameClient.utility.LoadingDialogFragmentHost;
import com.velvovan.DCPortableGameClient.utility.SysUtils;
import com.velvovan.data.PurchaseIap;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.lorlano.Pay.Pay3wCallBack;
import com.lorlano.Pay.PayManagers;
import com.selrevex.doraemonRepairShop.ExpansionDownloaderService;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import galnofen.android.Galnofen;
import galnofen.android.cppwrapper.IGalnofenWrapperHost;
import galnofen.android.cppwrapper.GalnofenCallbacks;
import galnofen.android.cppwrapper.GalnofenWrapper;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DCPortableGameClient extends Cocos2dxActivity implements AlertDialogFragmentHost, LoadingDialogFragmentHost, IDownloaderClient, IGalnofenWrapperHost
{
    // the MAIN activity for your game.
    // This class inherits from Cocos2dxActivity, you may customlized it by your self.
    
    // use private View for manipulating views
    private RelativeLayout mMainView;
    /**
     * Stays null until the payment SDK's init callback inflates the layout; onKeyDown checks for
     * this, but setKeepScreenOn, onPause and onResume rely on it already being set.
     */
    private Cocos2dxGLSurfaceView mGLView;
    
    private View mAdView;
    
    private final static String DIALOG_TAG = "DIALOG";
    private final static String LOADING_TAG = "LOADING";

    private String mPlusOneButtonURL;
    
    private BANNER_POSITION mBannerPosition;
    
    private Handler mHandler;
    /**
     * True only between an onResume that saw the screen on and the next onPause, so
     * mGLView.onPause is called only after a matching mGLView.onResume.
     */
    private boolean m_bIsActive;
    
    private boolean mBannerVisible = false;
    
    /**
     * Static, so it outlives activity re-creation within the same process and the libraries are
     * loaded only once.
     */
    private static boolean m_isLibLoaded = false;
    
    /**
     * Reflection target for onSaveInstanceState; reset to null when the reflective call fails, so
     * later saves skip it.
     */
    private Class mediaspikeClass = null;
    
    /**
     * Holds the intent that onNewIntent replaced, so checkOAuth can put it back once an OAuth
     * callback intent has been consumed.
     */
    private Intent backupIntent = null;
    
    public static native int nativeGetAppStoreType();
    
    private static native void nativeOnWindowFocusChanged(boolean hasFocus);
    private static native void onAPKExpansionDownloadStart();
    private static native void onAPKExpansionDownloadStateChanged(int newState, String stateText);
    /**
     * Arguments come straight from DownloadProgressInfo: overall total, overall progress, time
     * remaining and current speed.
     */
    private static native void onAPKExpansionDownloadProgress(long totalSize, long downloadedSize, long timeRemaining, float currentSpeed);
    
    /**
     * Handed to PurchaseIap only after the layout has been built in the payment init callback.
     */
    private GalnofenCallbacks callbacks=new GalnofenCallbacks();
    @Override 
    protected void onCreate(Bundle savedInstanceState) {

        // If System.loadLibrary fails for any library, the catch retries every library in the list
        // through the workaround loader; a library that still cannot load rethrows the original
        // error, which aborts onCreate.
        if (!m_isLibLoaded)
    	{
    		try
    		{
    			for (String library : NativeLibraries.LIBRARIES)
    			{
    				System.loadLibrary(library);
    			}

                m_isLibLoaded = true;
    			Log.i("LoadNativeLib", "lib load successful");
    		}
    		catch (UnsatisfiedLinkError e)
    		{
    			for (String library : NativeLibraries.LIBRARIES)
    			{
    	    		if (LibraryLoaderHelper.tryLoadLibraryUsingWorkaround(this, library))
    	    		{
    	    			LibraryLoaderHelper.deleteWorkaroundLibrariesAsynchronously(this);

    	    			m_isLibLoaded = true;
    	    			Log.i("LoadNativeLib", "lib load successful too using workaround!");
    	    		}
    	    		else
    	    		{
    	    			throw e;
    	    		}
    			}
    		}
    	}
        
        // The activity starts inactive, and native code is told the window has no focus before
        // super.onCreate runs.
        m_bIsActive = false;
        onWindowFocusChanged(false);
        
        // Created on the main thread here, so runOnMainThread posts to the UI thread; it is null
        // before onCreate.
        mHandler = new Handler();
        
        super.onCreate(savedInstanceState);
        
        // These static helpers are pointed at this activity before any SDK is initialised.
        DCAudioEngineBridge.setContext(this);

        SysUtils.setHostActivity(this);
        AlertDialogFragment.setHost(this);
        LoadingDialogFragment.setHost(this);
    	
        // this makes sure the volume button changes the media volume of the game
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        String packageName=this.getApplication().getPackageName();
        super.setPackageName(packageName);
        // Must come before content is added; setContentView happens later, inside the payment init
        // callback.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Cancel Title of GameTitle
        
        GalnofenWrapper.setActivityRef(this);
        GalnofenCallbacks.setActivityHost( this);
        GalnofenCallbacks.initCallbacks();
        OpenUDID_manager.sync(this);
        
        Log.i("DCPortableGameClient", "DCPortableGameClient--onCreate---1");
        
        // the layout is set up once the payment SDK has finished initialising
        PayManagers.Create(this).initApp(this);
        PayManagers.Create(this).initStartActivity(this, new Pay3wCallBack() {
            @Override
            public void initFinish(int result) {
                Log.i("DCPortableGameClient", "DCPortableGameClient--onCreate--initFinish --2");
                
                // Layout and view IDs are looked up by name at runtime through getIdentifier
                // rather than through generated R constants.
                setContentView(getResources().getIdentifier("game_demo", "layout", getPackageName()));
                
                final View main_view = findViewById(getResources().getIdentifier("main_layout", "id", getPackageName()));
                
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (android.os.Build.VERSION.SDK_INT >= 14) {   // ICE_CREAM_SANDWICH
                    main_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else if (android.os.Build.VERSION.SDK_INT >= 11) {
                	main_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                	main_view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Whenever the system bars become visible again, low-profile mode is
                            // reapplied.
                            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE)
                            {
                                if (android.os.Build.VERSION.SDK_INT >= 14) {   // ICE_CREAM_SANDWICH
                                    main_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                                } else if (android.os.Build.VERSION.SDK_INT >= 11) {
                                	main_view.setSystemUiVisibility(0);
                                	main_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                                }
                            }
                        }
                    });
                }
                
                if (main_view.getClass().isAssignableFrom(RelativeLayout.class)) 
                {
                	mMainView = (RelativeLayout)main_view;
                }
                else
                {
                	mMainView = null;
                }

                // The text field is attached to the GL view so it can take keyboard input.
                mGLView = (Cocos2dxGLSurfaceView)findViewById(getResources().getIdentifier("game_gl_surfaceview", "id", getPackageName()));
                mGLView.setTextField((Cocos2dxEditText)findViewById(getResources().getIdentifier("textField", "id", getPackageName())));
                
                PurchaseIap.getIntance(DCPortableGameClient.this).setCallbacks(callbacks );
            }

            @Override
            public void callBack(boolean success) {
            }
        });
        
        // A download is started only when the files on storage fail the size check and the
        // marshaller reports that one is required; the stub created here is connected in onStart,
        // which runs after onCreate.
        if (!expansionFilesDelivered() && DownloaderClientMarshaller.startDownloadServiceIfRequired(this, new Intent(this, getClass()), ExpansionDownloaderService.class) != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED)
        {
            mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ExpansionDownloaderService.class);
            onAPKExpansionDownloadStart();
        }
    }
    
    @Override
    protected void onRestart()
    {
    	super.onRestart();
        // Galnofen is informed after the framework's own restart handling.
        Galnofen.onRestart(this);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // The stub is null when no download was needed, so there is nothing to connect.
        if (mDownloaderClientStub != null)
        {
            mDownloaderClientStub.connect(this);
        }
    }
    
    @Override
    protected void onStop()
    {
        // Disconnects before super.onStop, mirroring the connect in onStart.
        if (mDownloaderClientStub != null)
        {
            mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }
    
    @Override
    protected void onPause() 
    {
        super.onPause();
        
        // Skips the GL pause when onResume never resumed the view, for example because the screen
        // was off or the layout did not exist yet.
        if (m_bIsActive)
        {
        	m_bIsActive = false;
        	mGLView.onPause();

        }
        
        MobclickAgent.onPause(this);
        Utils.getInstances().onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent becomes current so that checkOAuth, run from onResume, reads its data.
        backupIntent = getIntent();
        setIntent(intent);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	checkOAuth();

        // This is null until the payment init callback has set the layout; in that case the whole
        // resume path is skipped, including the GL view and the SDK resumes.
        View main_view = findViewById(getResources().getIdentifier("main_layout", "id", getPackageName()));
        
        if (main_view != null)
        {
        	if (android.os.Build.VERSION.SDK_INT >= 14) {   // ICE_CREAM_SANDWICH
	            main_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	        } else if (android.os.Build.VERSION.SDK_INT >= 11) {
	        	main_view.setSystemUiVisibility(0);
	        	main_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	        }
	        
	        main_view.requestFocus();
	        
	        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);

	        // With the screen off the activity stays inactive, so the paired onPause will not
	        // pause the GL view.
	        if (pm.isScreenOn())
	        {
	
	        	m_bIsActive = true;
	        	
	        	mGLView.onResume();
	        	
	        	GalnofenCallbacks.getCurrentInstance().onResume(this);
	        	MobclickAgent.onResume(this);
	        	Utils.getInstances().onResume(this);
	        }
        }
    }
    
    /**
     * Handles a callback URI whose scheme is "oauth-" plus the lowercased package name, e.g.
     * package com.example.game gives scheme oauth-com.example.game. The host picks the connector
     * and only the oauth_verifier parameter is passed on. Afterwards the saved intent is restored
     * so the same callback is not handled again on the next resume. Without a verifier, the intent
     * is left in place.
     */
    protected void checkOAuth()
    {
		Uri uri = getIntent().getData();
    	if (uri != null)
    	{
    		Log.i("OAUTH", "data is not null");
    		String scheme = uri.getScheme();
    		if (scheme != null)
    		{
    			Log.i("OAUTH", "scheme is " + scheme);
    			String oauth_scheme = "oauth-" + this.getPackageName().toLowerCase();
    			if (scheme.equals(oauth_scheme))
    			{
    				final String service = uri.getHost();
    				uri.getQueryParameter("oauth_token");
    				final String verifier = uri.getQueryParameter("oauth_verifier");

    				if (verifier != null)
    				{
    					if (service.equals("twitter"))
    					{
    						OAuthConnector.instantMap.get("twitter").exchangeAccessToken(verifier);
    					}
    					else if (service.equals("tumblr"))
    					{
    						OAuthConnector.instantMap.get("tumblr").exchangeAccessToken(verifier);
    					}
    					
    					if (backupIntent != null)
    					{
    						setIntent(backupIntent);
    					}
    				}
    			}
    		}
    	}
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Native code is told about the focus change before the framework handles it.
		nativeOnWindowFocusChanged(hasFocus);
		
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
    protected void onDestroy() {
        // Galnofen is cleaned up before the framework destroys the activity.
        Galnofen.onDestroy(this);
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Galnofen.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    
        super.onConfigurationChanged(newConfig);
        Log.i("main", newConfig.toString());
        try{
            ComponentName ccn = getComponentName();
            ActivityInfo info = getPackageManager().getActivityInfo(ccn, 0);
            Log.i("main", "preferred orientation:" + info.screenOrientation);
            // Only a fixed orientation declared in the manifest is reapplied after a configuration
            // change; other values leave the current orientation alone, and lookup failures are
            // ignored.
            if(info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || 
            		info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
            		info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ||
            		info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT )
            	setRequestedOrientation(info.screenOrientation);
        }catch(Exception e){
            
        }
    }
    
    // Forwards onSaveInstanceState via reflection when a mediaspike class is set.
    @Override
    public void onSaveInstanceState(Bundle outstate){
    	super.onSaveInstanceState(outstate);
    	
    	try {

    		if( mediaspikeClass != null){
    			Method mediaspikeOnSaveInstanceState = mediaspikeClass.getMethod(
    					"onSaveInstanceState", new Class[]{Bundle.class});
    			mediaspikeOnSaveInstanceState.invoke(null, outstate);
    		}
    		
    	}catch(Exception e){
    		e.printStackTrace();
    		mediaspikeClass = null;
    	}
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedState){
    	super.onRestoreInstanceState(savedState);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Once the layout is set, every key, including Back, goes to the GL view, and its result
        // replaces the activity's default handling; before that the activity handles keys.
        if (mGLView == null)
        {
            return super.onKeyDown(keyCode, event);
        }
        return mGLView.onKeyDown(keyCode, event);
    }
    
    /**
     * Posts to the Handler created in onCreate, so the runnable runs on the UI thread.
     */
    public void runOnMainThread(Runnable runnable)
    {
    	mHandler.post(runnable);
    }
    
    /**
     * Requires the layout to be set, because mGLView is null before the payment init callback.
     */
    public void setKeepScreenOn(boolean f)
	{
		mGLView.getHolder().setKeepScreenOn(f);
    }
    
    @Override
    public void showAlertDialog(AlertDialogFragment alert) {
        // A previous dialog with the same tag is removed in the same transaction and the new one
        // is added to the back stack, so Back dismisses it. An IllegalStateException, such as one
        // from committing after state has been saved, is swallowed and the alert is then not
        // shown.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
            if (prev != null) {
	            ft.remove(prev);
            }
            ft.addToBackStack(null);
            
            alert.show(ft, DIALOG_TAG);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void showLoadingDialog(LoadingDialogFragment dialog) {
    	
    	// Any existing loading dialog is dismissed before the new one is shown under the same tag;
    	// nothing is put on the back stack.
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	LoadingDialogFragment prev = (LoadingDialogFragment)getSupportFragmentManager().findFragmentByTag(LOADING_TAG);
    	if( prev != null) {
    		// replace with new one
    		prev.dismiss();
    	}
    	dialog.show(ft, LOADING_TAG);
    }
    
    @Override
    public void dismissLoadingDialog() {

    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	// Does nothing if no loading dialog with the tag is found.
    	LoadingDialogFragment dlg = (LoadingDialogFragment)getSupportFragmentManager().findFragmentByTag(LOADING_TAG);
    	if( dlg != null) {
    		dlg.dismiss();
    	}
    }
    
    /**
     * Has no effect until the download service has connected. Pausing and then continuing restarts
     * the transfer after the new flags are set.
     */
    public void setAllowCellularDownload(boolean allow)
    {
    	if (mRemoteService != null)
    	{
    		if (allow)
    		{
    			mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
    		}
    		else
    		{
    			mRemoteService.setDownloadFlags(0);
    		}
    		
    		mRemoteService.requestPauseDownload();
    		mRemoteService.requestContinueDownload();
    	}
    }
    
    public void pauseExpansionDownload()
    {
    	if (mRemoteService != null)
    	{
    		mRemoteService.requestPauseDownload();
    	}
    }
    
    public void resumeExpansionDownload()
    {
    	if (mRemoteService != null)
    	{
    		mRemoteService.requestContinueDownload();
    	}
    }
    
    /**
     * Relies on getExpansionFileInfo returning {0, 0} on a miss, so any non-zero offset or length
     * means the entry was found.
     */
    public boolean getExpansionContainsFile(String filepath)
    {
    	long[] result = getExpansionFileInfo(filepath);
    	return result[0] != 0 || result[1] != 0;
    }
    
    /**
     * Opens the combined main and patch zip through APKExpansionSupport, independently of the
     * cached zip fields. It copies the entry in 1024-byte chunks into memory. Missing meta-data, a
     * missing entry or any read failure ends in the catch and returns null.
     */
    public byte[] getExpansionFileData(String filepath)
    {
    	try
    	{
	    	PackageManager pm = getPackageManager();
	    	ComponentName cn = getComponentName();
	    	ApplicationInfo ai = pm.getApplicationInfo(cn.getPackageName(), PackageManager.GET_META_DATA);
	    	Bundle bundle = ai.metaData;
	    	// An absent key makes the Integer unboxing throw, which the catch turns into a null
	    	// result.
	    	int obb_vc = (Integer)bundle.get("apk.expansion.main.version");
	    	int obp_vc = (Integer)bundle.get("apk.expansion.patch.version");
			ZipResourceFile expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, obb_vc, obp_vc);
						
			if (expansionFile != null)
			{
				try (InputStream is = expansionFile.getInputStream(filepath))
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer, 0, buffer.length)) != -1)
					{
						baos.write(buffer, 0, len);
					}
					
					baos.flush();
					return baos.toByteArray();
				}
			}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return null;
    }
    
    /**
     * Reuses the zips cached by getExpansionFileInfo, or opens them. The patch is checked first,
     * so its entries override the main file's. Returns null on a miss or on any exception, for
     * example when the name array is empty or null.
     */
    public AssetFileDescriptor getExpansionFileDescriptor(String filepath)
    {
    	try
    	{
			String[] files = getExpansionFileNames();

			if (mMainExpansionFile == null)
			{
				mMainExpansionFile = new ZipResourceFile(files[0]);
			}
			
			if (files.length > 1 && mPatchExpansionFile == null)
			{
				mPatchExpansionFile = new ZipResourceFile(files[1]);
			}
			
			AssetFileDescriptor afd;
			
			if (mPatchExpansionFile != null)
			{
				afd = mPatchExpansionFile.getAssetFileDescriptor(filepath);
				if (afd != null)
				{
					return afd;
				}
			}
			
			if (mMainExpansionFile != null)
			{
				afd = mMainExpansionFile.getAssetFileDescriptor(filepath);
				if (afd != null)
				{
					return afd;
				}
			}
    	}
    	catch (Exception e)
    	{
    		// nothing
    	}

    	return null;
    }
    
    /**
     * Returns {start offset, length, 1} for a patch hit and {start offset, length, 0} for a main
     * hit. The descriptor is closed once its values have been read. A miss or any exception
     * returns the two-element {0, 0}, so callers must not read index 2 without checking.
     */
    public long[] getExpansionFileInfo(String filepath)
    {
    	try
    	{
			String[] files = getExpansionFileNames();

			if (mMainExpansionFile == null)
			{
				mMainExpansionFile = new ZipResourceFile(files[0]);
			}
			
			if (files.length > 1 && mPatchExpansionFile == null)
			{
				mPatchExpansionFile = new ZipResourceFile(files[1]);
			}
			
			AssetFileDescriptor afd;
			
			if (mPatchExpansionFile != null)
			{
				afd = mPatchExpansionFile.getAssetFileDescriptor(filepath);
				if (afd != null)
				{
					try (AssetFileDescriptor hit = afd)
					{
						return new long[] {hit.getStartOffset(), hit.getLength(), 1};
					}
				}
			}
			
			if (mMainExpansionFile != null)
			{
				afd = mMainExpansionFile.getAssetFileDescriptor(filepath);
				if (afd != null)
				{
					try (AssetFileDescriptor hit = afd)
					{
						return new long[] {hit.getStartOffset(), hit.getLength(), 0};
					}
				}
			}
    	}
    	catch (Exception e)
    	{
    		// nothing
    	}
    	
    	return new long[] {0, 0};
    }
    
    /**
     * Builds paths under external storage's Android/obb/<package>/ directory; expPath already ends
     * in '/', so joining it with File.separator gives a double slash. For example, package
     * com.example.game with main version 3 gives
     * .../obb/com.example.game//main.3.com.example.game.obb. A version of 0 or less adds no entry.
     * Returns an empty array when storage is not mounted, and null on exception.
     */
    public String[] getExpansionFileNames()
    {
    	try
    	{
	    	PackageManager pm = getPackageManager();
	    	ComponentName cn = getComponentName();
	    	ApplicationInfo ai = pm.getApplicationInfo(cn.getPackageName(), PackageManager.GET_META_DATA);
	    	Bundle bundle = ai.metaData;
	    	int obb_vc = (Integer)bundle.get("apk.expansion.main.version");
	    	int obp_vc = (Integer)bundle.get("apk.expansion.patch.version");
	    	
	    	String packageName = getPackageName();
	    	
	    	Vector<String> ret = new Vector<String>();
	    	
	    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    	{
		    	File root = Environment.getExternalStorageDirectory();
		    	String expPath = root.toString() + "/Android/obb/" + packageName + "/";
		    	//扩展文件的主文件路径
		    	if(obb_vc>0){
		    	String strMainPath =  expPath + File.separator + "main." + obb_vc + "." + packageName + ".obb";
		    	ret.add(strMainPath);
		    	}
		    	
		    	//扩展文件的更新文件路径
		    	if(obp_vc>0){
		    	String strPatchPath =  expPath + File.separator + "patch." + obp_vc + "." + packageName + ".obb";		    	
		    	ret.add(strPatchPath);
		    	}		    	
	    	}
	    	
	    	String[] ss = new String[ret.size()];
	    	
	    	ret.toArray(ss);
	    	
	    	return ss;
    	}
    	catch (Exception e)
    	{
    		// nothing
    	}
    	
    	return null;
    }
    
    /**
     * Returns true when the main size key is absent or the main size is 0 or less. Otherwise it
     * checks that the main file exists with the declared size, and also the patch file when the
     * patch size is positive. Any other missing key throws and the catch returns false, which
     * makes onCreate ask the marshaller whether to download.
     */
    public boolean expansionFilesDelivered() 
    {
    	try
    	{
    		String pname = DCPortableGameClient.this.getComponentName().getPackageName();
    		PackageManager pmg = DCPortableGameClient.this.getPackageManager();
        	ApplicationInfo ai = pmg.getApplicationInfo(pname, PackageManager.GET_META_DATA);
        	Bundle bu = ai.metaData;

        	//检查扩展文件大小是否有定义
        	if(null==bu.get("apk.expansion.main.size")) return true;
        	
        	int main_size = (Integer)bu.get("apk.expansion.main.size");
        	int patch_size = (Integer)bu.get("apk.expansion.patch.size");
        	int obb_vc = (Integer)bu.get("apk.expansion.main.version");
        	int obp_vc = (Integer)bu.get("apk.expansion.patch.version");
        	
        	if(main_size<=0) return true;

        	String mainfile = Helpers.getExpansionAPKFileName(this, true, obb_vc);
        	Log.i("APKExpansion", mainfile);
        	if (!Helpers.doesFileExist(this,mainfile, main_size, false))
        	{
        		return false;
        	}
        	
        	if(patch_size>0){
	        	String patchfile = Helpers.getExpansionAPKFileName(this, false, obp_vc);
	        	if (!Helpers.doesFileExist(this,patchfile, patch_size, false))
	        	{
	        		return false;
	        	}
        	
        	}
        	return true;
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	
    	return false;
    }
    
    /**
     * Set only in onServiceConnected; the download control methods do nothing while it is null.
     */
    protected IDownloaderService mRemoteService;
    protected IStub mDownloaderClientStub;
    /**
     * Lazily opened zip caches shared by getExpansionFileDescriptor and getExpansionFileInfo; once
     * opened they are reused.
     */
    protected ZipResourceFile mMainExpansionFile;
    protected ZipResourceFile mPatchExpansionFile;

    //
    // DownloaderServiceMarshaller callbacks
    //
    
    @Override
    public void onServiceConnected(Messenger m) {
        // Builds a proxy to the service and registers this client's messenger so the service can
        // send state and progress callbacks.
        mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
    	// The state is passed to native code together with its localized text, looked up from the
    	// downloader's string resource for that state.
    	onAPKExpansionDownloadStateChanged( newState, getResources().getString(Helpers.getDownloaderStringResourceIDFromState(newState)) );
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) 
    {
    	onAPKExpansionDownloadProgress( progress.mOverallTotal, progress.mOverallProgress, progress.mTimeRemaining, progress.mCurrentSpeed );
    }

	@Override
	public boolean onTakeoverLoad(TakeoverEvent evt, TakeoverResponse resp) {
		return false;
	}
}
