/*
 * Turns string and primitive arguments into SDK calls and turns SDK results back into strings,
 * booleans and arrays: JSON text becomes a JSONObject, a string map or a Bundle, and failures
 * become log output plus a default return such as false, "" or an empty array. Work that needs the
 * activity or a looper thread is posted to a Handler, either a fresh one on the main looper or
 * s_handler. Shared state lives in static fields here and in GalnofenCallbacks: member_store feeds
 * setCurrentMember, registeredApiHandler guards a one-time registration, and lastConflict and
 * lastNewVersion are consumed by the app-state and new-version calls.
 */
package galnofen.android.cppwrapper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.play.dserv.ExitCallBack;

import com.animoca.ndkcrashreporter.NDKCrashReporter;
import com.velvovan.data.PurchaseIap;
import com.lorlano.Pay.PayManagers;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.DuplicateFormatFlagsException;
import java.util.HashMap;
import java.util.Iterator;

import galnofen.android.Galnofen;
import galnofen.android.appevent.AppEvents;
import galnofen.android.appstate.AppState;
import galnofen.android.appstate.exception.AppStateException;
import galnofen.android.core.api.exception.ApiException;
import galnofen.android.membership.Identity;
import galnofen.android.membership.Member;
import galnofen.android.membership.Membership;
import galnofen.android.takeover.Takeovers;
import galnofen.android.virtualstore.VirtualStore;

import org.OpenUDID.OpenUDID_manager;
import org.cocos2d.utils.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All-static bridge over Galnofen, PurchaseIap, PayManagers and Umeng, so its state is shared
 * process-wide. setActivityRef must run before the activity-dependent calls.
 */
public class GalnofenWrapper {
    /**
     * Held weakly so the activity can still be collected, after which get() returns null; the null
     * checks below test only whether setActivityRef has run.
     */
    private static WeakReference<Activity> s_activityref = null;
    /**
     * Bound to the looper of whichever thread called setActivityRef; restorePurchases and the
     * Facebook methods post to it, so they need that call first.
     */
    private static Handler s_handler;
    
    /**
     * Maps member IDs to Member objects handed in through setMemberHash; setCurrentMember can
     * select only members stored here, and a repeated ID replaces the earlier Member.
     */
    private static HashMap<String, Member> member_store = new HashMap<String, Member>();
    
    public static void setActivityRef(Activity activity) {
        s_activityref = new WeakReference<Activity>(activity);
        // new Handler() takes the calling thread's looper, so setActivityRef must be called from a
        // thread that has one, normally the UI thread, or the constructor throws.
        s_handler = new Handler();
    }
    
    public static void setNDKCrashReporterMetadata(String key, String val) {
        NDKCrashReporter.setMetadata(key, val);
    }
    
    /**
     * params is a flat JSON object whose values are read with getString, so {"level":3} becomes
     * the map entry level -> "3"; null or empty params reports the bare event.
     */
    public static void reportAppEvent(String event, String params) {
        if (s_activityref == null) {
            Log.e("GalnofenWrapper", "Activity Reference not set.");
        } else {
            try {
                if (params == null || params.equals(""))
                    AppEvents.report(event, s_activityref.get());
                else {
                    JSONObject json_params = new JSONObject(params);
                    HashMap<String, String> paramset = new HashMap<String, String>();
                    
                    java.util.Iterator<String> itr = json_params.keys();
                    while (itr.hasNext()) {
                        String key = itr.next();
                        String val = json_params.getString(key);
                        paramset.put(key, val);
                    }
                    
                    AppEvents.report(event, paramset, s_activityref.get());
                }
            } catch (org.json.JSONException e) {
                // Malformed JSON is logged and no event is reported at all.
                Log.e("GalnofenWrapper", "Malformed JSON in reportAppEvent()");
            } catch(DuplicateFormatFlagsException  e){
            	Log.e("GalnofenWrapper", "Caught DuplicateFormatFlagsException");
            	e.printStackTrace();
            }
        }
    }
    
    protected static void setMemberHash(String memberId, Member member) {
        member_store.put(memberId, member);
    }
    
    public static void findMemberByMemberId(String memberId, String cargostr) {
        Log.i("GalnofenWrapper", "findMemberByMemberId");
        
        // convert cargo str to json object if any
        JSONObject cargo = null;
        // Cargo is optional: null, empty or unparsable text all leave cargo null and the lookup
        // still runs without it. The member methods below parse cargo the same way.
        if (cargostr != null && cargostr.length() > 0) {
            try {
                cargo = new JSONObject(cargostr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // call api
        galnofen.android.membership.Membership.find(memberId, cargo);
    }
    
    public static void findMemberByProviderId(String providerId, String provider, String cargostr) {
        Log.i("GalnofenWrapper", "findMemberByProviderId");
        
     // convert cargo str to json object if any
        JSONObject cargo = null;
        if (cargostr != null && cargostr.length() > 0) {
            try {
                cargo = new JSONObject(cargostr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
     // init identity object
        Identity ident;
        // A recognised provider name gives the enum form of Identity; any other name, such as
        // "myprovider", is passed through as a custom provider string.
        Identity.Provider p = identityProviderFromString(provider);
        if (p != null) {
            ident = new Identity(providerId, p);
        }
        else {
            ident = new Identity(providerId, provider);
        }

        // call api
        galnofen.android.membership.Membership.find(ident, cargo);
    }
    
    /**
     * Same argument handling as findMemberByProviderId, but calls Membership.findOrCreate instead
     * of find.
     */
    public static void findOrCreateMember(String providerId, String provider, String cargostr) {
        Log.i("GalnofenWrapper", "findOrCreateMember");
        
     // convert cargo str to json object if any
        JSONObject cargo = null;
        if (cargostr != null && cargostr.length() > 0) {
            try {
                cargo = new JSONObject(cargostr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
     // init identity object
        Identity ident;
        Identity.Provider p = identityProviderFromString(provider);
        if (p != null) {
            ident = new Identity(providerId, p);
        }
        else {
            ident = new Identity(providerId, provider);
        }

        // call api
        galnofen.android.membership.Membership.findOrCreate(ident, cargo); 
    }
    
    public static void linkCurrentMember(String providerId, String provider, String cargostr) {
        Log.i("GalnofenWrapper", "linkCurrentMember");

     // convert cargo str to json object if any
        JSONObject cargo = null;
        if (cargostr != null && cargostr.length() > 0) {
            try {
                cargo = new JSONObject(cargostr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
     // init identity object
        Identity ident;
        Identity.Provider p = identityProviderFromString(provider);
        if (p != null) {
            ident = new Identity(providerId, p);
        }
        else {
            ident = new Identity(providerId, provider);
        }
        
        // Links the identity to whichever member is current at this moment; this method does not
        // check whether one is set.
        Member currentMember = galnofen.android.membership.Membership.getCurrentMember();
        galnofen.android.membership.Membership.link(currentMember, ident, cargo);
    }
    
    /**
     * Mirrors linkCurrentMember, passing the same current-member lookup to unlink instead.
     */
    public static void unlinkCurrentMember(String providerId, String provider, String cargostr) {
        Log.i("GalnofenWrapper", "unlinkCurrentMember");
        
        // convert cargo str to json object if any
        JSONObject cargo = null;
        if (cargostr != null && cargostr.length() > 0) {
            try {
                cargo = new JSONObject(cargostr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
     // init identity object
        Identity ident;
        Identity.Provider p = identityProviderFromString(provider);
        if (p != null) {
            ident = new Identity(providerId, p);
        }
        else {
            ident = new Identity(providerId, provider);
        }
        
        // call api
        Member currentMember = galnofen.android.membership.Membership.getCurrentMember();
        galnofen.android.membership.Membership.unlink(currentMember, ident, cargo);
    }
    
    /**
     * Creates a member from the optional cargo alone; no identity is attached here.
     */
    public static void createMember(String cargostr) {
        Log.i("GalnofenWrapper", "createMember");
        
        // convert cargo str to json object if any
        JSONObject cargo = null;
        if (cargostr != null && cargostr.length() > 0) {
            try {
                cargo = new JSONObject(cargostr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        // call api
        galnofen.android.membership.Membership.create(cargo);
    }
    
    /**
     * Returns false without calling Membership when memberId was never stored through
     * setMemberHash; otherwise returns Membership's own result.
     */
    public static boolean setCurrentMember(String memberId) {
        if (member_store.containsKey(memberId)) {
            return galnofen.android.membership.Membership.setCurrentMember(member_store.get(memberId));
        }
        
        return false;
    }
    
    /**
     * Matches exact lowercase names or their one-letter short forms, so "t" and "tinyid" give
     * TinyId while "T" gives null. A null provider_name throws NullPointerException, so every
     * provider argument above must be non-null.
     */
    private static Identity.Provider identityProviderFromString(String provider_name) {
        if (provider_name.equals("googleplus") || provider_name.equals("g")) {
            return Identity.Provider.GooglePlus;
        }
        else if (provider_name.equals("facebook") || provider_name.equals("f")) {
            return Identity.Provider.Facebook;
        }
        else if (provider_name.equals("sinaweibo") || provider_name.equals("s")) {
            return Identity.Provider.SinaWeibo;
        }
        else if (provider_name.equals("tinyid") || provider_name.equals("t")) {
            return Identity.Provider.TinyId;
        }
        else
            return null;
    }
    
    public static void unsetCurrentMember() {
        Membership.unsetCurrentMember();
    }
    
    /**
     * The empty string, not null, means there is no current member.
     */
    public static String getCurrentMemberId() {
        Member currentMember = Membership.getCurrentMember();
        if (currentMember != null)
            return currentMember.getId();
        else
            return "";
    }
    
    public static boolean hasTakeover(String name) {
        Log.i("GalnofenWrapper", "hasTakeover " + name);
        return Takeovers.hasTakeover(name);
    }

    public static void queryProductPackages() {
        VirtualStore.queryProductPackages();
    }
    
    public static void queryProducts() {
        VirtualStore.queryProducts();
    }
    
    /**
     * The purchase runs on the main looper, and the activity is read from the weak reference when
     * the message is handled, not when it is posted.
     */
    public static void purchaseProductPackage(final String packageName) {
        if (s_activityref == null) {
            Log.e("GalnofenWrapper", "Activity Reference not set.");
        }else{
        	Log.i("GalnofenWrapper", "Purchase Package " + packageName);
        	Handler t=new Handler(Looper.getMainLooper())
    		{

    			@Override
    			public void handleMessage(Message msg) {
    				PurchaseIap.pay(s_activityref.get(), packageName, PurchaseIap.PayType.PAY_BY_LORLANO);
    				
    			}
    			
    		};
    		t.sendEmptyMessage(0);
    			
        	
        }
    }
    
    public static void restorePurchases() {
    	// Runs on s_handler's thread rather than on the main looper explicitly, and s_handler is
    	// null until setActivityRef has been called.
    	s_handler.post(new Runnable() {
    		  @Override
    		  public void run() {
    	        VirtualStore.restore();
    		  }
    	});
    }
    
    public static void checkSubscriptions() {
        VirtualStore.checkSubscriptions();
    }
    public static void moreGames()
    {
    	if(s_activityref==null){
    		Log.e("GalnofenWrapper", "Activity Reference not set.");
    	}else{
    	// PayManagers.Create is called with the activity when the message is handled, and the
    	// MoreGame of the implementation it returns decides what happens.
    	Handler h=new Handler(Looper.getMainLooper())
		{

			@Override
			public void handleMessage(Message msg) {
				PayManagers.Create(s_activityref.get()).MoreGame(s_activityref.get());
			}
			
		
			
		};
		h.sendEmptyMessage(0);
    	
    	}
    }
    public static boolean isBaidu()
    {
    	return false;
    }
    
    public static boolean isEgame()
    {
    	
    	// True only when the payment type held in PayManagers is TELECOM.
    	return(PayManagers.payType==PayManagers.TELECOM);
    }
    public static int getPackagePayNum(String packageName)
    {
    	System.out.println(" GalnofenWrapper.getPackagePayNum");
    	// 0 is returned when no activity reference is set.
    	int num=0;
    	if(s_activityref==null)
        {
        	Log.e("GalnofenWrapper", "Activity Reference not set.");
        }else{
        	num=PurchaseIap.getPackagePayNum(s_activityref.get(), packageName);
        }
    	
    	
    	
		return num;	
    }
    
    public static void setPackagePayNum(String packageName)
    {
    	
    	if(s_activityref==null)
        {
        	Log.e("GalnofenWrapper", "Activity Reference not set.");
        }else{
        	
        	PurchaseIap.setPackagePayNum(s_activityref.get(),packageName);
        }
    	System.out.println(" GalnofenWrapper.setPackagePayNum");
    }
    
    public static String getIMEI()
    {
    	// null is returned when no activity reference is set; otherwise PurchaseIap.getIMEI is
    	// called twice, once just for the printed line.
    	String imei=null;
    	System.out.println(" GalnofenWrapper.getIMEI");
    	if(s_activityref==null)
        {
        	Log.e("GalnofenWrapper", "Activity Reference not set.");
        }else{
        System.out.println("--IMEI="+PurchaseIap.getIMEI(s_activityref.get()) );
        imei=PurchaseIap.getIMEI(s_activityref.get());
        }
    	return imei;
    	
    }
    public static void exitGames()
    {
		if(s_activityref==null){
			Log.e("GalnofenWrapper", "Activity Reference not set.");
		}else{
		// The exit dialog comes from the active PayManagers implementation. Confirming notifies
		// the current GalnofenCallbacks, if any, and then finishes the activity. Cancelling does
		// nothing.
		Handler h=new Handler(Looper.getMainLooper())
		{

			@Override
			public void handleMessage(Message msg) {
				PayManagers.Create(s_activityref.get()).ExitGame(s_activityref.get(),new ExitCallBack() {
					
					@Override
					public void exit() {
						
						if(GalnofenCallbacks.getCurrentInstance()!=null)
						    GalnofenCallbacks.getCurrentInstance().onExitGame();
						// finish comes after onExitGame, so the callbacks run before the activity
						// starts closing.
						s_activityref.get().finish();
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
			
		
			
		};
		h.sendEmptyMessage(0);
		
		}
    }
    public static void SentUmengMessage( String eventId,  String label)
    {
    	if(s_activityref==null){
			Log.e("GalnofenWrapper", "Activity Reference not set.");
		}else{
			// Nothing is sent when no activity reference is set.
			MobclickAgent.onEvent(s_activityref.get(), eventId, label);
		}
    }
    
    public static void loginFacebookForPublish(final String permissions) {
        s_handler.post(new Runnable() {
            @Override
            public void run() {
                String[] permlist = permissions.split(",");
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < permlist.length; i ++)
                    list.add(permlist[i]);
            }
        });
    }
    
    public static void logoutFacebook() {
        s_handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    public static boolean isFacebookLoggedIn() {
        return false;
    }
    
    public static void showFacebookDialog(final String dialogName, final String jsonParams, final String jsonCargo) {
        s_handler.post(new Runnable() {
            @Override
            public void run() {
                Bundle params = null;
                if (jsonParams != null && jsonParams.length() > 0) {
                    params = fbJsonToBundle(jsonParams);
                }
                
                Object cargo = null;
                if (jsonCargo != null && jsonCargo.length() > 0) {
                    try {
                        cargo = new JSONObject(jsonCargo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        });
    }
    
    public static void executeFacebookAPI(final String path, final String jsonParams, final String jsonCargo,
                                          final String permissions, final String method) {
        // Delegates with no dataKey and no data, so no byte array is added to the parameters.
        executeFacebookAPI(path, jsonParams, jsonCargo, permissions, method, null, null);
    }
    
    public static void executeFacebookAPI(final String path, final String jsonParams, final String jsonCargo,
                                          final String permissions, final String method, final String dataKey, final byte[] data) {
        s_handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<String>();
                if (permissions != null && permissions.length() > 0) {
                    String[] permlist = permissions.split(",");
                    for (int i = 0; i < permlist.length; i ++) {
                        Log.i("GalnofenWrapper", permlist[i]);
                        list.add(permlist[i]);
                    }
                }
                Bundle params = null;
                // jsonParams must be non-null here, unlike jsonCargo, which is checked first.
                if (jsonParams.length() > 0) {
                    params = fbJsonToBundle(jsonParams);
                }
                Object cargo = null;
                if (jsonCargo != null && jsonCargo.length() > 0) {
                    try {
                        cargo = new JSONObject(jsonCargo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The raw data is added under dataKey only when both are present, creating a
                // Bundle if jsonParams was empty.
                if (dataKey != null && dataKey.length() > 0 && data != null) {
                    if (params == null)
                        params = new Bundle();
                    params.putByteArray(dataKey, data);
                }
            }
        });
    }
    
    public static String getFacebookAccessToken() {
        
        return null;

    }
    
    public static String getFacebookAppId() {
        return "";
    }
    
    /**
     * Returns "" instead of null when Galnofen has no envars. getCargo below follows the same rule.
     */
    public static String getEnvars() {
        JSONObject envars = Galnofen.getEnvars();
        if (envars == null)
            return "";
        else
            return envars.toString();
    }
    
    public static String getCargo() {
        JSONObject cargo = Galnofen.getCargo();
        if (cargo == null)
            return "";
        else
            return cargo.toString();
    }
    
    /**
     * Empty until OpenUDID_manager reports that it is initialized.
     */
    public static String getOpenUDID() {
        if (OpenUDID_manager.isInitialized())
            return OpenUDID_manager.getOpenUDID();
        else
            return "";
    }
    
    public static String getGalnofenID() {
        // Returns the install ID held in the Galnofen context's device ID.
        return Galnofen.getInstance().getGalnofenContext().getDeviceId().getInstallId();
    }
    
    public static boolean isReady() {
        return Galnofen.isReady();
    }
    /**
     * The API handler is registered only once, on the first call. It keeps the GalnofenCallbacks
     * instance that was current at that moment.
     */
    static boolean registeredApiHandler = false;
    public static void executeGalnofenApi(String method, String params) {
        if (!registeredApiHandler) {
            TalkApiHandler h = new TalkApiHandler();
            h.setApiListener(GalnofenCallbacks.getCurrentInstance());
            Galnofen.getInstance().getGalnofenServices().getApiHandlerRegistry().registerApiHandler(h);
            registeredApiHandler = true;
        }
        try {
            JSONObject json_params;
            // params must be non-null, and an empty string sends an empty JSON object. JSON and
            // API errors are only printed, so the caller gets neither result nor error from this
            // method.
            if (params.length() > 0)
                json_params = new JSONObject(params);
            else
                json_params = new JSONObject();
            Galnofen.getInstance().getGalnofenServices().getApiManager().execute(method, json_params);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
    
    public static void setFlurryUserID(String userID) {
        Log.e("GalnofenWrapper", "setFlurryUserID" + userID);
    }
    
    /**
     * Each appState method below returns true after its AppState call succeeds and false after
     * logging an AppStateException; other exceptions are not caught.
     */
    public static boolean appStateBackup(String owner) {
        try {
            AppState.backup(owner);
            return true;
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return false;
        }
    }
    
    public static boolean appStateRestore(String owner) {
        try {
            AppState.restore(owner);
            return true;
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return false;
        }
    }
    
    public static boolean appStateSave(String owner) {
        try {
            AppState.save(owner);
            return true;
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return false;
        }
    }
    
    public static boolean appStateSet(String owner, String key, String value) {
        try {
            AppState.set(owner, key, value);
            return true;
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return false;
        }
    }
    
    public static boolean appStateUnset(String owner, String key) {
        try {
            AppState.unset(owner, key);
            return true;
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return false;
        }
    }
    
    /**
     * forwards to AppState.containsName, and an error gives false, the same answer as a missing
     * key.
     */
    public static boolean appStateContainsKey(String owner, String key) {
        try {
            return AppState.containsName(owner, key);
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return false;
        }
    }
    
    public static String appStateGet(String owner, String key) {
        try {
        	// A read error returns "", the same as a stored empty value; each successful read is
        	// logged with its key.
        	String s = AppState.get(owner, key);
            Log.i("GalnofenWrapper", key + "::" + s);
        	return s ;
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return "";
        }
    }
    
    public static String[] appStateKeys(String owner) {
        try {
            Iterator<String> itr = AppState.getNames(owner);
            ArrayList<String> list = new ArrayList<String>();
            while (itr.hasNext()) 
                list.add(itr.next());
            
            // The zero-length array only fixes the element type; toArray allocates one of the
            // list's size, and the names keep the iterator's order.
            String[] empty = new String[] {};
            return list.toArray(empty);
        } catch (AppStateException e) {
            e.printStackTrace();
            Log.e("GalnofenWrapper", e.toString());
            return new String[] {};
        }
    }
    
    public static void appStateResolveConflict(String action) {
        // The action is compared case-insensitively. "none" drops the pending conflict without
        // resolving it; "restore" and "replace" act only when one is pending and then clear it, so
        // it is resolved once. Any other action leaves it pending.
        if (action.toLowerCase().equals("none")) {
            GalnofenCallbacks.lastConflict = null;
        }
        else if (action.toLowerCase().equals("restore")) {
            if (GalnofenCallbacks.lastConflict != null) {
                Log.i("GalnofenWrapper", "appStateResolveConlifct: RESTORE");
                GalnofenCallbacks.lastConflict.restore();
                GalnofenCallbacks.lastConflict = null;
            }
        }
        else if (action.toLowerCase().equals("replace")) {
            if (GalnofenCallbacks.lastConflict != null) {
                Log.i("GalnofenWrapper", "appStateResolveConlifct: REPLACE");
                GalnofenCallbacks.lastConflict.replace();
                GalnofenCallbacks.lastConflict = null;
            }
        }
    }
    
    public static void gotoAppStoreForNewAppVersion() {
        // Does nothing until GalnofenCallbacks has recorded a new version, and the activity
        // reference must be set by then.
        if (GalnofenCallbacks.lastNewVersion != null)
            GalnofenCallbacks.lastNewVersion.gotoAppStore(s_activityref.get());
    }
    
    // string values tagged with the binary marker are Base64-decoded into byte arrays
    protected static Bundle fbJsonToBundle(String jsonstr) {
        // Only String values are copied; numbers, booleans and nested objects are skipped. Every
        // marker occurrence is removed before decoding, so {"img":"[##:BINARY:##]QUJD","n":5}
        // gives img as bytes decoded from "QUJD" and drops n.
        try {
            JSONObject json_node = new JSONObject(jsonstr);
            
            Bundle b = new Bundle();
            
            java.util.Iterator<String> itr = json_node.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                Object value = json_node.get(key);
                if (value.getClass().equals(String.class)) {
                    String str_value = (String)value;
                    if (str_value.contains("[##:BINARY:##]")) {
                        b.putByteArray(key, Base64.decode(str_value.replace("[##:BINARY:##]", "")));
                    }
                    else
                        b.putString(key, str_value);
                }
            }
        
            return b;
        } catch (Exception e) {
            // Any exception discards the keys already added and the caller receives an empty
            // Bundle.
            e.printStackTrace();
        }
        
        return new Bundle();
    }
    
}
