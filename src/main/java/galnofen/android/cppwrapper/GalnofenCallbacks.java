/*
 * Relays callbacks from the Galnofen SDK and the Facebook ad SDK to native C++ code. Most handlers
 * turn their arguments into a JSON string or plain values and pass them to a matching native
 * method; a few only log. One instance is meant to exist: the constructor stores itself in
 * s_instance and binds mHandler to its thread, and initCallbacks then registers that instance with
 * Galnofen. The takeoverVisible flag is shared by Galnofen takeovers and Facebook interstitials,
 * so a visible one of either kind blocks the other until a dismiss, a fail or onResume clears it.
 * onEvent posts ad loads to mHandler, and the ad listener callbacks report back through the
 * takeover native methods.
 */
package galnofen.android.cppwrapper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.velvovan.data.ProductPackageCustom;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import galnofen.android.Galnofen;
import galnofen.android.GalnofenException;
import galnofen.android.app.UnauthorizedAccessCallback;
import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appstate.AppStateCallback;
import galnofen.android.appstate.AppStateConflict;
import galnofen.android.appstate.exception.AppStateBackupException;
import galnofen.android.appstate.exception.AppStateRestoreException;
import galnofen.android.appversioncheck.AppVersionCallback;
import galnofen.android.appversioncheck.NewAppVersion;
import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiListener;
import galnofen.android.crashreport.CrashReportCallback;
import galnofen.android.facebook.FacebookApiCallback;
import galnofen.android.facebook.FacebookDialogCallback;
import galnofen.android.facebook.FacebookSessionCallback;
import galnofen.android.facebook.exception.FacebookApiException;
import galnofen.android.facebook.exception.FacebookDialogCancelledException;
import galnofen.android.facebook.exception.FacebookDialogException;
import galnofen.android.facebook.exception.FacebookSessionCancelledException;
import galnofen.android.facebook.exception.FacebookSessionException;
import galnofen.android.membership.Identity;
import galnofen.android.membership.Member;
import galnofen.android.membership.MembershipCallback;
import galnofen.android.membership.Profile;
import galnofen.android.membership.exception.MembershipException;
import galnofen.android.message.Message;
import galnofen.android.message.TextMessage;
import galnofen.android.message.TextMessageCallback;
import galnofen.android.message.UntypedMessageCallback;
import galnofen.android.network.NetworkStatus;
import galnofen.android.network.NetworkStatusChangeCallback;
import galnofen.android.pushnotification.PushMessage;
import galnofen.android.pushnotification.PushMessageCallback;
import galnofen.android.pushnotification.google.GooglePushNotificationCallback;
import galnofen.android.pushnotification.google.exception.GooglePushRegistrationException;
import galnofen.android.takeover.TakeoverCallback;
import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.virtualstore.Product;
import galnofen.android.virtualstore.ProductMessage;
import galnofen.android.virtualstore.ProductMessageCallback;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.android.virtualstore.ProductPackageBundle;
import galnofen.android.virtualstore.PurchaseStatusCallback;
import galnofen.android.virtualstore.SubscriptionStatusCallback;
import galnofen.android.virtualstore.VirtualStoreCallback;
import galnofen.android.virtualstore.exception.VirtualStoreException;
import galnofen.android.virtualstore.exception.VirtualStorePurchaseCancelledException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object acts as the listener for all these interfaces, including the Facebook ad listener for
 * both the interstitial and the banner. The ad callbacks therefore tell sources apart by comparing
 * the Ad argument against fbInterstitialAd and fbAdView by reference.
 */
public class GalnofenCallbacks implements NetworkStatusChangeCallback, TakeoverCallback, CrashReportCallback, AppVersionCallback,TextMessageCallback, UntypedMessageCallback, AppStateCallback, PurchaseStatusCallback, ProductMessageCallback, SubscriptionStatusCallback, PushMessageCallback, GooglePushNotificationCallback, FacebookSessionCallback, FacebookApiCallback, FacebookDialogCallback, ApiListener, VirtualStoreCallback, UnauthorizedAccessCallback, AppEventCallback, InterstitialAdListener, MembershipCallback
{
	// Current instance of the GalnofenCallbacks
	private static GalnofenCallbacks s_instance = null;
	/**
	 * A weak reference lets the host Activity be collected while callbacks are still registered,
	 * so get() can return null. onTakeoverLoad handles that case; the ad runnables in onEvent cast
	 * the result to Activity, so ad events need a host that is an Activity.
	 */
	private static WeakReference<IGalnofenWrapperHost> s_hostactivityref = null;
	
	// Facebook Integration
	private String fbPlacementId;
	/**
	 * Created by each fb_interstitial event and set to null on dismiss; listener callbacks only
	 * act on the ad object currently held here.
	 */
	private InterstitialAd fbInterstitialAd;
	/**
	 * Replaced by each banner request that passes the 30-minute check in onEvent; onError and
	 * onAdLoaded match the banner against this reference.
	 */
	private AdView fbAdView;
	/**
	 * Only the value "320x50" leads to an AdView being created; other sizes are recorded but
	 * nothing is loaded.
	 */
	private String fbAdSize;
	/**
	 * Time of the last accepted banner request, compared against the current time to hold back
	 * repeated requests for the same placement.
	 */
	private Date fbLastBannerRequest;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so construction must
	 * happen on a thread with a Looper, and ad objects are then created on that thread.
	 */
	private Handler mHandler;
	
	// Constructor
	public GalnofenCallbacks() 
	{
		// Every construction overwrites the static instance, so the most recently built object is
		// the one returned by getCurrentInstance and registered by initCallbacks.
		s_instance = this;
		mHandler = new Handler();
	}
	
	// Set the Activity Host for this GalnofenCallbacks instance
	public static void setActivityHost(IGalnofenWrapperHost activity)
	{
		// Replaces any earlier host; passing null yields a reference whose get() returns null,
		// which onTakeoverLoad treats the same as no host.
		s_hostactivityref = new WeakReference(activity);
	}

	// Accessor for the current instance of the GalnofenCallbacks
	public static GalnofenCallbacks getCurrentInstance()
	{
		// Returns null until the first GalnofenCallbacks has been constructed.
		return s_instance;
	}

	// Takeover
	private boolean takeoverVisible = false;
	// Last received AppStateConflict
	public static AppStateConflict lastConflict = null;
	/**
	 * Keeps the full NewAppVersion for Java-side code, because native code only receives its
	 * critical flag; stays null until the first notice arrives.
	 */
	public static NewAppVersion lastNewVersion = null;

	// Initialize callbacks
	public static void initCallbacks() 
	{
		// This registers whatever s_instance holds at call time, so a GalnofenCallbacks must be
		// constructed first.
		Galnofen.setCallback(s_instance);
	}

	/**
	 * Clears the shared visibility flag so that a takeover or interstitial marked visible before
	 * the activity paused cannot block the next one after resume.
	 */
	public void onResume(Activity mainActivity)
	{
		takeoverVisible = false;
	}
	
	/**
	 * Only forwards to native; no Java-side state is touched.
	 */
	public void onExitGame()
	{
		nativeOnExitGame();
	}
	
    // Callback for TakeoverCallback
	@Override
	public void onTakeoverRequestStart(TakeoverEvent evt) 
	{
		// Wraps the takeover event in an envelope with an optional "event" string and a "cargo"
		// object; for example event "menu" with cargo {"slot":1} is sent as
		// {"event":"menu","cargo":{"slot":1}}, key order not guaranteed.
		Log.i("GalnofenCallbacks", "onTakeoverRequestStart");

		JSONObject json_cargo = evt.getCargo();
		JSONObject json_ret = new JSONObject();
		
		// A null cargo becomes an empty object so native code always finds a "cargo" key.
		if(json_cargo == null)
		{
			json_cargo = new JSONObject();
		}

		// Exceptions are swallowed, and whatever keys were added before the failure are still
		// serialized and sent.
		try
		{
			if(evt.getEvent() != null)
			{
				json_ret.put("event", evt.getEvent());
			}
			
			json_ret.put("cargo", json_cargo);
		}
		catch(Exception e)
		{
		}

		String cargo_string = json_ret.toString();

		Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		
		// Called once per request start; no visibility state changes here, since nothing is shown
		// yet.
		nativeOnTakeoverRequestStart(cargo_string);
	} 

	@Override
	public void onTakeoverLoad(TakeoverEvent evt, TakeoverResponse resp) 
	{
		// Builds the same event/cargo envelope as the other takeover handlers, then asks native
		// whether presentation may proceed.
		Log.i("GalnofenCallbacks", "onTakeoverLoad");

		JSONObject json_cargo = evt.getCargo();
		JSONObject json_ret = new JSONObject();
		
		if(json_cargo == null)
		{
			json_cargo = new JSONObject();
		}

		try
		{
			if(evt.getEvent() != null)
			{
				json_ret.put("event", evt.getEvent());
			}
			
			json_ret.put("cargo", json_cargo);
		}
		catch(Exception e)
		{
		}

		String cargo_string = json_ret.toString();

		Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);

		// Calls the OnTakeoverLoad in C++, see if a takeover present is ok
		if(nativeOnTakeoverLoad(cargo_string))
		{
			// See if we have host activity, host activity present the view
			if(takeoverVisible == false)
			{
				// The host gets the first chance to present the takeover. The built-in view is
				// used only when no host is registered, the host is gone or the host returns false.
				// takeoverVisible is set only for the built-in view, so a host-presented takeover
				// leaves the flag false.
				IGalnofenWrapperHost host = s_hostactivityref == null ? null : s_hostactivityref.get();
				// host.onTakeoverLoad receives the raw event and response, so a host that returns
				// true takes over presentation and its later dismissal reporting.
				if (host == null || host.onTakeoverLoad(evt, resp) == false) 
				{
					resp.showBuiltInView();
					// While this is true, later takeover loads and Facebook interstitial loads
					// skip presentation even if native approves them.
					takeoverVisible = true;
				}
			}
		}
	}

	@Override
	public void onTakeoverFail(TakeoverEvent evt, TakeoverException exc) 
	{
		// The flag is cleared first, before the payload is built, so a failed takeover never
		// leaves presentation blocked.
		Log.i("GalnofenCallbacks", "onTakeoverFail");

		takeoverVisible = false;

		JSONObject json_cargo = evt.getCargo();
		JSONObject json_ret = new JSONObject();
		
		if(json_cargo == null)
		{
			json_cargo = new JSONObject();
		}

		try
		{
			if(evt.getEvent() != null)
			{
				json_ret.put("event", evt.getEvent());
			}
			json_ret.put("cargo", json_cargo);
		}
		catch(Exception e)
		{
		}
		
		String cargo_string = json_ret.toString();
		Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		
		// Stays null when no exception is supplied, so native receives a null string rather than
		// an empty one in that case.
		String error_string = null;
		if(exc != null)
		{
			error_string = exc.toString();
			Log.i("GalnofenCallbacks", "Exception:" + error_string);
		}
		
		// Native receives the same envelope shape as the load and dismiss calls, plus the
		// exception text.
		nativeOnTakeoverFail(cargo_string, error_string);
	}

	@Override
	public void onTakeoverDismiss(TakeoverEvent evt) 
	{
		Log.i("GalnofenCallbacks", "onTakeoverDismiss");
		// Clearing here lets the next takeover or interstitial load be presented.
		takeoverVisible = false;

		JSONObject json_cargo = evt.getCargo();
		JSONObject json_ret = new JSONObject();
		if(json_cargo == null)
		{
			json_cargo = new JSONObject();
		}

		try
		{
			if(evt.getEvent() != null)
			{
				json_ret.put("event", evt.getEvent());
			}
			json_ret.put("cargo", json_cargo);
		}
		catch(Exception e)
		{
		}

		String json_string = json_ret.toString();
		Log.i("GalnofenCallbacks", "Cargo:" + json_string);

		// Dismiss is reported after the flag is cleared, so native code reacting to it can trigger
		// a new takeover that will be shown.
		nativeOnTakeoverDismiss(json_string);
	}

	@Override
	public void onTakeoverRequestEnd(TakeoverEvent evt) 
	{
		// Request end leaves the visibility flag alone, since a takeover shown during the request
		// can still be on screen.
		Log.i("GalnofenCallbacks", "onTakeoverRequestEnd");

		JSONObject json_cargo = evt.getCargo();
		JSONObject json_ret = new JSONObject();
		
		if(json_cargo == null)
		{
			json_cargo = new JSONObject();
		}
		
		try
		{
			if(evt.getEvent() != null)
			{
				json_ret.put("event", evt.getEvent());
			}
			
			json_ret.put("cargo", json_cargo);
		}
		catch(Exception e)
		{
		}

		String cargo_string = json_ret.toString();
		Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);
		
		nativeOnTakeoverRequestEnd(cargo_string);
	}

	// Virtual Store
	private JSONObject packProductPackageJSON(ProductPackage pkg)
	{
		// Flattens a store package into one JSON object; its bundles become a "products" array and
		// optional fields are added only when present.
		JSONObject entry = null; 
		
		try
		{
			entry = new JSONObject();
			JSONArray productList = new JSONArray();
			
			// Get all the product bundles from the Product Package
			ArrayList<ProductPackageBundle> bundles = pkg.getProductPackageBundles();
			// The bundle list must be non-null; an empty list yields "products": [].
			Iterator<ProductPackageBundle> bundles_itr = bundles.iterator();
			while(bundles_itr.hasNext())
			{
				// Pack the bundle into product package
				JSONObject bundle = new JSONObject();
				ProductPackageBundle ppb = bundles_itr.next();
				// Each bundle becomes {"productId", "qty"}; a package with 100 of "gold" and 5 of
				// "gem" gives products
				// [{"productId":"gold","qty":100},{"productId":"gem","qty":5}].
				bundle.put("productId", ppb.getProduct().getProductId());
				bundle.put("qty", ppb.getQuantity());
				productList.put(bundle);
			}
		
			// With org.json a put of a null value removes the key, so a null description, name or
			// image leaves that key out instead of writing null.
			entry.put("desc", pkg.getDescription());
			entry.put("name", pkg.getName());
			entry.put("price", pkg.getPrice());
			entry.put("packageId", pkg.getPackageId());
			entry.put("products", productList);
			entry.put("image", pkg.getImage()); 
			// "localPrice" is written only when app store info and its formatted local price both
			// exist; otherwise the key is absent and native code must handle a missing price.
			if(pkg.getAppStoreInfo() != null && pkg.getAppStoreInfo().getLocalPriceWithCurrency() != null)
			{
				entry.put("localPrice", pkg.getAppStoreInfo().getLocalPriceWithCurrency());
			}
			else
			{
				Log.i("GalnofenCallbacks", pkg.getPackageId() + " Local Price is null");
			}
			
			// "cargo" and "flags" are added only when non-null, so their absence means the package
			// has none.
			if(pkg.getCargo() != null)
			{
				entry.put("cargo",pkg.getCargo());
			}
			if(pkg.getFlags() != null)
			{
				entry.put("flags", pkg.getFlags());
			}
			entry.put("visible", pkg.isVisible());
			entry.put("section", pkg.getSection());
			entry.put("order", pkg.getOrder());
		} 
		catch (JSONException e)
		{
			// On a JSON error the partly filled object is thrown away and an empty object is
			// returned, so callers always get a non-null entry.
			e.printStackTrace();
			entry = new JSONObject();
		}
		
		return entry;
	}
	
	private JSONObject packProductPackageCustomJSON(ProductPackageCustom pkg)
	{
		// Packs the custom package type with a smaller key set: desc, name, price, packageId and
		// products, with no image, local price, cargo, flags or visibility fields.
		JSONObject entry = null; 
		
		try
		{
			entry = new JSONObject();
			JSONArray productList = new JSONArray();
			
			// Get all the product bundles from the Product Package
			ArrayList<ProductPackageCustom.PackageBundleCustom> bundles = pkg.getPackageBundles();
			Iterator<ProductPackageCustom.PackageBundleCustom> bundles_itr = bundles.iterator();
			while(bundles_itr.hasNext())
			{
				// Pack the bundle into product package
				JSONObject bundle = new JSONObject();
				ProductPackageCustom.PackageBundleCustom ppb = bundles_itr.next();
				bundle.put("productId", ppb.getProductId());
				bundle.put("qty", ppb.getQty());
				productList.put(bundle);
			}
		
			entry.put("desc", pkg.getDesc());
			entry.put("name", pkg.getName());
			entry.put("price", pkg.getPrice());
			// packageId here comes from getPackageName, so native sees the same key as for store
			// packages.
			entry.put("packageId", pkg.getPackageName());
			entry.put("products", productList);
			
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			// A JSON error yields an empty object, which the purchase handler still forwards.
			entry = new JSONObject();
		}
		
		return entry;
	}	
	
    // Callback for VirtualStoreCallback
	public void onProductPackagePurchaseCustom(ProductPackageCustom productPackage, String status) 
	{	
		// The status string picks the outcome: "success" completes, "cancel" cancels, and any
		// other value, including an empty one, fails; status must be non-null for equals to run.
		if(status.equals("success"))
		{
			Log.i("GalnofenCallbacks", "onProductPurchaseComplete");
			JSONObject pkgjson = packProductPackageCustomJSON(productPackage);
			nativeOnProductPurchaseComplete(pkgjson.toString());
		}
		else if(status.equals("cancel"))
		{
			Log.i("GalnofenCallbacks", "onProductPurchaseCancel");
			JSONObject pkgjson = packProductPackageCustomJSON(productPackage);
			Log.i("GalnofenCallbacks", pkgjson.toString());
			nativeOnProductPurchaseCancel(pkgjson.toString());			
		}
		else
		{
			Log.i("GalnofenCallbacks", "onProductPurchaseFail");
			try 
			{
				JSONObject pkgjson = packProductPackageCustomJSON(productPackage);
				// The status text itself becomes the error, so status "network_error" gives the
				// package JSON plus "error":"network_error".
				pkgjson.put("error", status);
				Log.i("GalnofenCallbacks", pkgjson.toString());
				nativeOnProductPurchaseFail(pkgjson.toString());
			}
			catch (JSONException e2)
			{
				// If adding the error key throws, the failure is only printed and native receives
				// no purchase callback for this event.
				e2.printStackTrace();
			}
		}
	}
	
	@Override
	public void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException e) 
	{
		// A null exception means success; the cancel check comes before the generic failure branch
		// so a cancelled purchase is not reported as a failure.
		if(e == null)
		{
			Log.i("GalnofenCallbacks", "onProductPurchaseComplete");
			JSONObject pkgjson = packProductPackageJSON(productPackage);
			nativeOnProductPurchaseComplete(pkgjson.toString());
		}
		else if(e instanceof VirtualStorePurchaseCancelledException)
		{
			Log.i("GalnofenCallbacks", "onProductPurchaseCancel");
			JSONObject pkgjson = packProductPackageJSON(productPackage);
			Log.i("GalnofenCallbacks", pkgjson.toString());
			nativeOnProductPurchaseCancel(pkgjson.toString());
		}
		else
		{
			Log.i("GalnofenCallbacks", "onProductPurchaseFail");
			try 
			{
				JSONObject pkgjson = packProductPackageJSON(productPackage);
				// The error value is the exception's toString text, added to the same package JSON
				// that complete and cancel send.
				pkgjson.put("error", e.toString());
				Log.i("GalnofenCallbacks", pkgjson.toString());
				nativeOnProductPurchaseFail(pkgjson.toString());
			}
			catch (JSONException e2)
			{
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onProductPackagesRestore(List<ProductPackage> productPackages, VirtualStoreException e) 
	{
		if(e == null)
		{
			// An empty list sends the literal "[]", the same text an empty JSONArray would
			// produce, so native always gets a JSON array on success.
			if(productPackages.size() > 0)
			{
				// Parse it to JSON and call downwards
				Iterator<ProductPackage> itr = productPackages.iterator();
				JSONArray ret = new JSONArray();
				while(itr.hasNext())
				{
					ProductPackage p = itr.next();
					JSONObject entry = packProductPackageJSON(p);
					ret.put(entry);
				}
				nativeOnProductRestoreComplete(ret.toString());
			}
			else
			{
				nativeOnProductRestoreComplete("[]");
			}
		}
		else
		{
			// Failures send only the exception text, not JSON.
			nativeOnProductRestoreFail(e.toString());
		}
	}

	@Override
	public void onProductPackagesQuery(List<ProductPackage> productPackages, VirtualStoreException e) 
	{
		if(e == null)
		{
			// Same shape as restore: an array of packed packages on success, exception text on
			// failure.
			if(productPackages.size() > 0)
			{
				// Parse it to JSON and call downwards
				Iterator<ProductPackage> itr = productPackages.iterator();
				JSONArray ret = new JSONArray();
				while(itr.hasNext())
				{
					ProductPackage p = itr.next();
					JSONObject entry = packProductPackageJSON(p);
					ret.put(entry);
				}
				nativeOnProductPackagesQueryComplete(ret.toString());
			}
			else
			{
				nativeOnProductPackagesQueryComplete("[]");
			}
		}
		else
		{
			nativeOnProductPackagesQueryFail(e.toString());
		}
	}

	@Override
	public void onProductsQuery(List<Product> products, VirtualStoreException e) 
	{
		if(e == null)
		{
			// Products are packed inline with six keys; a put with a null value drops that key
			// rather than writing null.
			if(products.size() > 0)
			{
				// Parse it to JSON and call downwards
				Iterator<Product> itr = products.iterator();
				JSONArray ret = new JSONArray();
				while(itr.hasNext())
				{
					// The try sits inside the loop, so a product that fails to pack is skipped and
					// the rest still go out; with three products and the second failing, native
					// gets an array of two.
					try
					{
						Product p = itr.next();
						JSONObject entry = new JSONObject();
						entry.put("productId", p.getProductId());
						entry.put("name", p.getName());
						entry.put("desc", p.getDescription());
						entry.put("cargo", p.getCargo());
						entry.put("type", p.getType());
						entry.put("image", p.getImage());
						ret.put(entry);
					}
					catch(Exception e2)
					{
						e2.printStackTrace();
					}
				}
				nativeOnProductsQueryComplete(ret.toString());
			}
			else
			{
				nativeOnProductsQueryComplete("[]");
			}
		}
		else
		{
			nativeOnProductsQueryFail(e.toString());
		}
	}

	@Override
	public void onSubscriptionsCheck(List<ProductPackage> productPackages, VirtualStoreException e) 
	{
		if(e == null)
		{
			// Subscription packages are packed exactly like query results, so native parses both
			// with the same format.
			if(productPackages.size() > 0)
			{
				// Parse it to JSON and call downwards
				Iterator<ProductPackage> itr = productPackages.iterator();
				JSONArray ret = new JSONArray();
				while(itr.hasNext())
				{
					ProductPackage p = itr.next();
					JSONObject entry = packProductPackageJSON(p);

					ret.put(entry);
				}
				nativeOnSubscriptionCheckComplete(ret.toString());
			}
			else
			{
				nativeOnSubscriptionCheckComplete("[]");
			}
		}
		else
		{
			nativeOnSubscriptionCheckFail(e.toString());
		}
	}

    // Callback for UntypedMessageCallback (not used)
	@Override
	public void onUntypedMessageReceive(Message msg) 
	{

	}

    // Callback for TextMessageCallback
	@Override
	public void onTextMessageReceive(TextMessage msg) 
	{
		Log.i("GalnofenCallbacks", "onTextMessageReceived");
		// Only the text crosses to native; other message fields are not passed on.
		String text = msg.getText("");
		nativeTextMessageReceived(text);
	}
	
	public void onProductMessageReceiveCustom(ProductPackageCustom msg, String text) 
	{
		Log.i("GalnofenCallbacks", "onProductMessageReceiveCustom");
		// Each bundle produces one native call carrying the product id, quantity and shared text,
		// then one End call closes the batch; bundles gold×100 and gem×5 give two Received calls,
		// then End.
		Iterator<ProductPackageCustom.PackageBundleCustom> itr = msg.getPackageBundles().iterator();

		Log.i("GalnofenCallbacks", "onProductMessageReceiveCustom");
		int qty;
		String productId;
		while(itr.hasNext())
		{
			Log.i("GalnofenCallbacks", "onProductMessageReceiveCustom1");
			ProductPackageCustom.PackageBundleCustom b = itr.next();
			productId = b.getProductId();
			qty = b.getQty();
			Log.i("GalnofenCallbacks", "Quantity:" + Integer.toString(qty));
			Log.i("GalnofenCallbacks", "Product:" + productId);
			nativeProductMessageReceived(productId, qty, text);
		}
		// End is sent even when the package has no bundles, so native always sees a closing call.
		nativeProductMessageEnd(text);
	}

    // Callback for ProductMessageCallback
	@Override
	public void onProductMessageReceive(ProductMessage msg) 
	{
		Log.i("GalnofenCallbacks", "onProductMessageReceive");
		// Same per-bundle sequence as the custom variant, with the product id read through the
		// bundle's Product.
		Iterator<ProductPackageBundle> itr = msg.getProductPackageBundles().iterator();
		String text = msg.getText("");
		int qty;
		String productId;
		while(itr.hasNext())
		{
			ProductPackageBundle b = itr.next();
			productId = b.getProduct().getProductId();
			qty = b.getQuantity();
			Log.i("GalnofenCallbacks", "Quantity:" + Integer.toString(qty));
			Log.i("GalnofenCallbacks", "Product:" + productId);
			nativeProductMessageReceived(productId, qty, text);
		}
		// The closing call carries the same text as the per-bundle calls.
		nativeProductMessageEnd(text);
	}

    // Callback for AppVersionChecker
	@Override
	public void onNewAppVersionAvailable(NewAppVersion newVersion) 
	{
		// The version is stored before the native call so Java-side code can read its details
		// while native handles the notice.
		GalnofenCallbacks.lastNewVersion = newVersion;
		boolean b = newVersion.isCriticalUpdate();
		nativeNewAppVersionAvailable(b);
	}

    // Callback for CrashReportCallback
	@Override
	public void onPreviousSessionCrash() 
	{
		// Only logged; native code is not told about the earlier crash.
		Log.i("GalnofenCallbacks", "Previous Crash Detected.");
	}

    // Callback for NetworkStatusChangeCallback
	@Override
	public void onNetworkStatusChange(NetworkStatus status) 
	{
	}

    // Callback for FacebookDialogCallback
    @Override
    public void onFacebookDialogRespond(Bundle response, JSONObject cargo, FacebookDialogException e)
    {
        // On success the dialog Bundle is converted to JSON and the caller's cargo is added under
        // "cargo"; a bundle key named "cargo" is overwritten, and a null cargo removes it.
        if(e == null)
        {
            try
            {
                JSONObject graph_object = bundleToJSON(response);
                graph_object.put("cargo", cargo);

                String response_data = graph_object.toString();
                Log.i("GalnofenCallbacks", "onFacebookDialogResponse");
                Log.i("GalnofenCallbacks", response_data);
                nativeOnFacebookDialogResponse(response_data);
            }
            catch(JSONException err)
            {
                err.printStackTrace();
            }
        }
        else if(e instanceof FacebookDialogCancelledException)
        {
            // Cancellation carries no data, unlike failure, which sends the exception text.
            nativeOnFacebookDialogCancel();
        }
        else
        {
            nativeOnFacebookDialogFail(e.toString());
        }
    }

    // Callback for FacebookApiCallback
    @Override
    public void onFacebookApiRespond(Map<String, Object> response, JSONObject cargo, FacebookApiException e)
    {
        if(e == null)
        {
            try
            {
                // The response map is copied into a JSONObject, and "cargo" is added the same way
                // as in the dialog handler, replacing any "cargo" key from the response.
                JSONObject graph_object = new JSONObject(response);
                graph_object.put("cargo", cargo);

                String response_data = graph_object.toString();
                Log.i("GalnofenCallbacks", "onFacebookApiResponse");
                Log.i("GalnofenCallbacks", response_data);
                nativeOnFacebookApiResponse(response_data);
            }
            catch(JSONException err)
            {
                err.printStackTrace();
            }
        }
        else
        {
            // Failures send only the exception text.
            nativeOnFacebookApiFail(e.toString());
        }
    }

    // Callback for FacebookSessionCallback
    @Override
    public void onFacebookLogin(FacebookSessionException e)
    {
        // Three outcomes map to three native calls: null means logged in, the cancelled type means
        // user cancel, anything else is a failure with its text.
        if(e == null)
        {
            nativeOnFacebookLogin();
        }
        else if(e instanceof FacebookSessionCancelledException)
        {
            nativeOnFacebookCancel();
        }
        else
        {
            nativeOnFacebookFail(e.toString());
        }
    }

    @Override
    public void onFacebookLogout(FacebookSessionException e)
    {
        // Logout has no cancel branch, and its failures go to the same native method as login
        // failures, so native cannot tell them apart from the call alone.
        if(e == null)
        {
            nativeOnFacebookLogout();
        }
        else
        {
            nativeOnFacebookFail(e.toString());
        }
    }

    // Bundle & JSON
    protected String bundleToString(Bundle values)
    {
        // Used by bundleToJSON for nested bundles, which are converted to a string and parsed
        // back.
        return bundleToJSON(values).toString();
    }

    protected JSONObject bundleToJSON(Bundle values)
    {
        // Only Bundle, String, Integer, Float, Double and Boolean values are copied; other types
        // such as Long or arrays are skipped silently, so {"id":"42","count":3L} becomes
        // {"id":"42"}.
        Set<String> keys = values.keySet();
        Iterator<String> iter = keys.iterator();
        JSONObject jobj = new JSONObject();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = values.get(key);

            if(value instanceof Bundle)
            {
                Bundle bvalue = (Bundle)value;
                if(bvalue != null)
                {
                    try
                    {
                        // Nested bundles are converted recursively and reparsed; a parse failure
                        // drops only that key.
                        JSONObject jsubobj = new JSONObject(bundleToString(bvalue));
                        jobj.put(key, jsubobj);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if(value instanceof String)
            {
                String str_value = (String)value;
                if(str_value != null)
                {
                    try
                    {
                        jobj.put(key, str_value);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if(value instanceof Integer)
            {
                Integer int_value = (Integer)value;
                if(int_value != null)
                {
                    try
                    {
                        jobj.put(key, int_value);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if(value instanceof Float)
            {
                Float flt_value = (Float)value;
                if(flt_value != null)
                {
                    // A NaN or infinite Float or Double makes put throw, so that one key is
                    // dropped and the loop goes on.
                    try
                    {
                        jobj.put(key, flt_value);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if(value instanceof Double)
            {
                Double dbl_value = (Double)value;
                if(dbl_value != null)
                {
                    try
                    {
                        jobj.put(key, dbl_value);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if(value instanceof Boolean)
            {
                Boolean bool_value = (Boolean)value;
                if(bool_value != null)
                {
                    try
                    {
                        jobj.put(key, bool_value);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return jobj;
    }

	@Override
	public void onGooglePushRegister(String registrationId, GooglePushRegistrationException exception) 
	{
		// Registration results are only logged; the id is not forwarded to native.
		if(exception == null)
		{
			Log.i("GalnofenCallbacks", "GooglePushRegister Id:" + registrationId);
		}
		else
		{
			Log.i("GalnofenCallbacks", "GooglePushRegister Failed.");
		}
	}

	@Override
	public void onGooglePushUnregister(String registrationId, GooglePushRegistrationException exception) 
	{
		// Unregistration is also only logged.
		if(exception == null)
		{
			Log.i("GalnofenCallbacks", "GooglePushUnRegister Id:" + registrationId);
		}
		else
		{
			Log.i("GalnofenCallbacks", "GooglePushUnRegister Failed.");
		}
	}

	@Override
	public void onPushMessageReceive(PushMessage message) 
	{
		// Push messages are only logged and never reach native code.
		Log.i("GalnofenCallbacks", "PushMessageReceive:" + message.toString());
	}

	@Override
	public void onAppStateBackup(String owner, AppStateBackupException e) 
	{
		// The owner string is passed through unchanged as the key for both outcomes.
		if(e == null) 
		{
			nativeOnAppStateBackupComplete(owner);
		}
		else
		{
			nativeOnAppStateBackupFail(owner, e.toString());
		}
	}

	@Override
	public void onAppStateRestore(String owner, AppStateRestoreException e) 
	{
		// Same pattern as backup: the key on success, the key and exception text on failure.
		if(e == null) 
		{
			nativeOnAppStateRestoreComplete(owner);
		}
		else
		{
			nativeOnAppStateRestoreFail(owner, e.toString());
		}
	}

	@Override
	public void onAppStateConflict(String owner, AppStateConflict conflict) 
	{
		// The conflict is stored for Java-side resolution; native gets the owner, the device name
		// and the last-modified time as epoch milliseconds from Date.getTime.
		GalnofenCallbacks.lastConflict = conflict;
		nativeOnAppStateConflict(owner, conflict.getDeviceName(), conflict.getLastModified().getTime());
	}
	
	// Galnofen API callback
	public void apiFailed(Api api, java.util.List<GalnofenException> excs)
	{
		try
		{
			// Payload shape is {"request": <request payload>, "errors": [<text per exception>]};
			// two exceptions give an errors array of two strings.
			JSONObject apiRequest = api.getApiRequest().getApiPayload().getPayload();
			
			JSONArray error_list = new JSONArray();
			
			Iterator<GalnofenException> itr = excs.iterator();
			while(itr.hasNext())
			{
				error_list.put(itr.next().toString());
			}
			
			JSONObject ret = new JSONObject();
			ret.put("request", apiRequest);
			ret.put("errors", error_list);
			nativeOnGalnofenApiFailed(ret.toString());
		}
		catch(JSONException e)
		{
			// On a JSON error nothing is sent, so native gets no failure notice for that call.
			e.printStackTrace();
		}
	}

	public void apiSuccess(Api api)
	{
		try
		{
			// The response payload is wrapped as {"response": <payload>} before being sent.
			JSONObject apiPayload = api.getApiResponse().getApiPayload().getPayload();
			JSONObject ret = new JSONObject(); 
			ret.put("response", apiPayload);
			Log.i("GalnofenCallbacks", "apiSuccess: " + ret.toString());
			nativeOnGalnofenApiSuccess(ret.toString());
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}

    //	InterstitialAdListener
    // Callback for when an ad error occurs. 
    @Override
    public void onError(Ad ad, AdError error) 
    {
		JSONObject json_cargo = new JSONObject();
		JSONObject json_ret = new JSONObject();
		try
		{
			// The placement id is the last one set by onEvent, so the payload names the most
			// recent request, not necessarily the failing ad.
			json_cargo.put("placement_id", fbPlacementId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		String cargo_string = json_cargo.toString();  

    	// A null ad is only logged; native is not called.
    	if(ad == null)
    	{
    		Log.i("GalnofenCallbacks", "FBBanner Error");
    		Log.i("GalnofenCallbacks", "onBannerAdFail");
            if(error != null)
            {
            	Log.i("GalnofenCallbacks", error.getErrorMessage());
            }        	
    	}
        else if(ad == fbInterstitialAd)
        {
    		Log.i("GalnofenCallbacks", "FBInterstitial Error");
            if(error != null)
            {
            	Log.i("GalnofenCallbacks", error.getErrorMessage());
                // The interstitial failure is reported through the takeover-fail path. Unlike the
                // Galnofen takeover callbacks, the cargo is the bare {"placement_id": ...} object,
                // not wrapped in event/cargo. A null placement id yields "{}".
                nativeOnTakeoverFail(cargo_string, error.getErrorMessage());
            }        
            else
            {
                // With no AdError the failure is still reported, with an empty error string.
                nativeOnTakeoverFail(cargo_string, "");
            }
        }
    }

    // Callback for when ad is clicked on. 
   	@Override
    public void onAdClicked(Ad ad)
   	{
    
    }

   	// Callback for when an ad has finished loading. 
    @Override
    public void onAdLoaded(Ad ad) 
    {
    	// A loaded banner only logs here; no native call is made for it.
    	if (ad == fbAdView) 
    	{
    		Log.i("GalnofenCallbacks", "FBBannerAd Loaded");
    		Log.i("GalnofenCallbacks", "onBannerAdLoad");
    		JSONObject json_cargo = new JSONObject();
    		JSONObject json_ret = new JSONObject();
    		try
    		{
    			json_cargo.put("placement_id", fbPlacementId);
    			json_ret.put("event", "fb_bannerad");
    			json_ret.put("cargo", json_cargo);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		String cargo_string = json_ret.toString();  
    	}
    	else if (ad == fbInterstitialAd) 
    	{
    		// The interstitial is reported through the same load gate as Galnofen takeovers, with
    		// event "fb_interstitial" and cargo {"placement_id": ...}, so native can tell them
    		// apart only by the event field.
    		Log.i("GalnofenCallbacks", "FBInterstitial Loaded");
    		Log.i("GalnofenCallbacks", "onTakeoverLoad");
    		JSONObject json_cargo = new JSONObject();
    		JSONObject json_ret = new JSONObject();
    		try
    		{
    			json_cargo.put("placement_id", fbPlacementId);
    			json_ret.put("event", "fb_interstitial");
    			json_ret.put("cargo", json_cargo);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		String cargo_string = json_ret.toString();
    		Log.i("GalnofenCallbacks", "Cargo:" + cargo_string);

    		// Calls the OnTakeoverLoad in C++, see if a takeover present is ok
    		if(nativeOnTakeoverLoad(cargo_string))
    		{
    			// Show the interstitial unless a takeover is already visible
    			if(takeoverVisible == false)
    			{
    				{
    					// show runs only when native approves and nothing is visible; otherwise
    					// the loaded ad stays held in fbInterstitialAd until the next
    					// fb_interstitial event replaces it.
    					fbInterstitialAd.show();
    					// Setting the shared flag blocks Galnofen takeovers from showing over the
    					// interstitial until it is dismissed.
    					takeoverVisible = true;
    				}
    			}
    		}   		
        }
    }

    // Callback for when the Interstitial Ad is displayed on the screen
    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
    	// Nothing happens on display; the flag was already set when show was called.
    	if(ad == fbInterstitialAd)
    	{
    	}
    }

    // Callback for when the Interstitial Ad is dismissed from the screen
    @Override
    public void onInterstitialDismissed(Ad ad)
    {
    	Log.i("GalnofenCallbacks", "Interstiail dismissed");

    	// Only the currently held interstitial is handled; a dismissal from a replaced ad object
    	// is ignored.
    	if(ad == fbInterstitialAd)
    	{
    		JSONObject json_cargo = new JSONObject();
    		JSONObject json_ret = new JSONObject();
    		try
    		{
    			json_cargo.put("placement_id", fbPlacementId);
    			json_ret.put("event", "fb_interstitial");
    			json_ret.put("cargo", json_cargo);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		String json_string = json_ret.toString();
    		Log.i("GalnofenCallbacks", "Cargo:" + json_string);

    		// Dropping the reference means later callbacks from this ad match no branch; a new
    		// interstitial needs another fb_interstitial event.
    		fbInterstitialAd = null;
    		takeoverVisible = false;
    		
    		nativeOnTakeoverDismiss(json_string);
    	}
    }

    // Callback for AppEventCallback 
	public void onEvent(String event, Map<String, String> params, Activity activity)
	{
        // A null map becomes an empty object; otherwise the params are copied, and the result is
        // used both for the ad runnables and for the native call.
        JSONObject graph_object = null;
        if(params == null)
        {
            graph_object = new JSONObject();
        }
        else
        {
            graph_object = new JSONObject(params);
        }
        
        // event must be non-null; only "fb_interstitial" and "fb_bannerad" start ad work, and
        // every event, these two included, is forwarded to native at the end.
        if(event.equals("fb_interstitial"))
		{
            final JSONObject object = graph_object;
            // The ad objects are created only when the posted runnable runs on mHandler's thread.
            // Since post always defers, nativeOnGalnofenAppEventReceived below reaches native
            // before the ad load starts.
            mHandler.post(new Runnable() 
            {
                public void run() 
                {
        			try
                    {
                        Log.i("GalnofenCallbacks", "Load Facebook Interstitial");
                	    // A missing placement_id throws, is caught, and leaves fbPlacementId and
                	    // the ad unchanged.
                	    String placement_id = object.getString("placement_id");
                	    // The placement id is stored before the enabled check, so a disabled event
                	    // still changes the id that later error and load payloads report.
                	    fbPlacementId = placement_id;

                    	// A missing "enabled" key counts as enabled; only an explicit false skips
                    	// loading.
                    	if(!object.has("enabled") || object.getBoolean("enabled") == true)
                    	{
                    		if(object.has("test_id"))
                    		{
                    			String test_id = object.getString("test_id");
                    			// The test device id is registered before the ad is created so it
                    			// applies to this load.
                    			AdSettings.addTestDevice(test_id);
                    		}

                    		Activity host = (Activity) s_hostactivityref.get();
                    		// A new InterstitialAd replaces any earlier one, so callbacks from the
                    		// earlier object no longer match the identity checks.
                    		fbInterstitialAd = new InterstitialAd(host, placement_id);
							fbInterstitialAd.setAdListener(GalnofenCallbacks.this);
                    		// Load the ad
                    		fbInterstitialAd.loadAd();
                    	}
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
		}
        else if(event.equals("fb_bannerad"))
		{
            final JSONObject object = graph_object;
            mHandler.post(new Runnable() 
            {
                public void run() 
                {
        			try
                    {
                    	// Unlike the interstitial, the enabled check comes before reading
                    	// placement_id, so a disabled banner event leaves fbPlacementId untouched.
                    	if(!object.has("enabled") || object.getBoolean("enabled") == true)
                    	{
                    		String placement_id = object.getString("placement_id");
                    		
                    		// Check whether we display banner
                    		// Cancelled if we display the same ID && less than 30 mins, or the banner is already attached
                    		if(fbPlacementId != null && fbPlacementId.equals(placement_id) && fbLastBannerRequest != null)
                    		{
                    			Date nowdate = new Date();
                    			// The window is 30 × 60 × 1000 = 1,800,000 ms; a second request
                    			// for the same id 20 minutes later (1,200,000 ms) returns, while
                    			// one 40 minutes later proceeds unless the current view still has
                    			// a parent; a different id skips this check.
                    			if(nowdate.getTime() - fbLastBannerRequest.getTime() < 30 * 60 * 1000
                    					|| fbAdView != null && fbAdView.getParent() != null)
                    			{
                    				return;
                    			}
                    		}


                    		Log.i("FBAudienceNetwork", "Request");

                    		// Placement and time are recorded before loading, so the 30-minute
                    		// window counts from the request, not from a successful load.
                    		fbPlacementId = placement_id;
                    		fbLastBannerRequest = new Date();
                    		
                    		if(object.has("test_id"))
                    		{
                    			String test_id = object.getString("test_id");
                    			AdSettings.addTestDevice(test_id);
                    		}
                    		
                    		fbAdSize = "320x50";
                    		if(object.has("ad_size"))
                    		{
                    			fbAdSize = object.getString("ad_size");
                    		}
                    		
                    		Activity host = (Activity) s_hostactivityref.get();
                    		// Any other ad_size creates no view, yet the placement and time above
                    		// are already recorded, so the throttle still applies to the next
                    		// request.
                    		if(fbAdSize.equals("320x50"))
                    		{
                    			// The new view replaces fbAdView, so callbacks from the previous
                    			// banner object no longer match it.
                    			fbAdView = new AdView(host, placement_id, AdSize.BANNER_320_50);
                    			fbAdView.setAdListener(GalnofenCallbacks.this);
                    			fbAdView.loadAd();
                    		}
                    	}
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
		}
        String params_data = graph_object.toString();
        Log.i("GalnofenCallbacks", "onEvent");
        Log.i("GalnofenCallbacks", event);
        Log.i("GalnofenCallbacks", params_data);
        // Native receives the event name and the params JSON for every event, including the two ad
        // events.
        nativeOnGalnofenAppEventReceived(event, params_data);
	}

    // Callback for UnauthorizedAccessCallback 
    @Override
    public void onAccessDeny()
    {
        // Forwarded with no arguments; no Java-side state changes.
        nativeOnUnauthorizedAccessDeny();
    }
    
    //Callback for MembershipCallback
    @Override
    public void onProfileFind(Profile profile, JSONObject cargo, MembershipException exc)
    {
		// Profile lookups are only logged; native is not notified of results or errors.
		Log.i("GalnofenCallbacks", "onProfileFind [Not Yet Implemented]");
    }
    
    @Override
    public void onProfileUpdate(Profile profile, JSONObject cargo, MembershipException exc)
    {
		// Profile updates are likewise only logged.
		Log.i("GalnofenCallbacks", "onProfileUpdate [Not Yet Implemented]");
    }

    @Override
    public void onMemberCreate(Member member, java.util.ArrayList<Identity> identities, JSONObject cargo, MembershipException exc)
    {
    	// On success the member is stored under its id through GalnofenWrapper.setMemberHash
    	// before native is notified with member JSON, identity array and cargo.
    	if(exc == null)
    	{
    		Log.i("GalnofenCallbacks", "onMemberCreate");
    		GalnofenWrapper.setMemberHash(member.getId(), member);
    		// A null cargo is sent as "{}" so native always receives a JSON object.
    		JSONObject object = cargo == null ? new JSONObject() : cargo;

    		JSONObject memberInfo = packMemberInfo(member);
    		JSONArray identityList = packIdentityInfoArray(identities);

    		nativeOnMemberCreate(memberInfo.toString(), identityList.toString(), object.toString());
    	}
    	else
    	{
    		Log.i("GalnofenCallbacks", "onMemberCreateFail");
    		// Failure sends {"error": message}; a null message removes the key under org.json, so
    		// native then receives "{}".
    		JSONObject err = new JSONObject();
    		if(cargo == null)
    			cargo = new JSONObject();
    		
    		try 
    		{
    			err.put("error", exc.getMessage());
    		} 
    		catch (JSONException e) 
    		{
    			e.printStackTrace();
    		}
    		
    		nativeOnMemberCreateFail(err.toString(), cargo.toString());
    	}
    }
    
    @Override
    public void onMemberFind(Member member, java.util.ArrayList<Identity> identities, JSONObject cargo, MembershipException exc)
    {
    	if(exc == null)
    	{
    		Log.i("GalnofenCallbacks", "onMemberFind");
    		// Same flow as create: cache by id, then member JSON, identity array and cargo.
    		GalnofenWrapper.setMemberHash(member.getId(), member);
    		JSONObject object = cargo == null ? new JSONObject() : cargo;

    		JSONObject memberInfo = packMemberInfo(member);
    		JSONArray identityList = packIdentityInfoArray(identities);

    		nativeOnMemberFind(memberInfo.toString(), identityList.toString(), object.toString());
    	}
    	else
    	{
    		Log.i("GalnofenCallbacks", "onMemberFindFail");
    		JSONObject err = new JSONObject();
    		if(cargo == null)
    			cargo = new JSONObject();
    		try 
    		{
    			err.put("error", exc.getMessage());
    		} 
    		catch (JSONException e) 
    		{
    			e.printStackTrace();
    		}
    		
    		// Error JSON and cargo are built exactly as in the create failure path.
    		nativeOnMemberFindFail(err.toString(), cargo.toString());
    	}
    }
    
    @Override
    public void onMemberExpire(Member member)
    {
		Log.i("GalnofenCallbacks", "onMemberExpire");
		// There is no exception argument, so the member is always cached and reported.
		GalnofenWrapper.setMemberHash(member.getId(), member);
		JSONObject memberInfo = packMemberInfo(member);
    	nativeOnMemberExpire(memberInfo.toString());
    }
    
    @Override
    public void onMemberLink(Member member, java.util.ArrayList<Identity> identities, JSONObject cargo, MembershipException exc)
    {
    	if(exc == null)
    	{
    		Log.i("GalnofenCallbacks", "onMemberLink");
    		// Link success caches the member and sends its identities, as create and find do.
    		GalnofenWrapper.setMemberHash(member.getId(), member);
    		JSONObject object = cargo == null ? new JSONObject() : cargo;

    		JSONObject memberInfo = packMemberInfo(member);
    		JSONArray identityList = packIdentityInfoArray(identities);

    		nativeOnMemberLink(memberInfo.toString(), identityList.toString(), object.toString());
    	}
    	else
    	{
    		Log.i("GalnofenCallbacks", "onMemberLinkFail");
    		JSONObject err = new JSONObject();
    		if(cargo == null)
    			cargo = new JSONObject();
    		try 
    		{
    			err.put("error", exc.getMessage());
    		} 
    		catch (JSONException e) 
    		{
    			e.printStackTrace();
    		}
    		
    		// Failure payload matches the other member failures: error JSON plus cargo, defaulting
    		// to "{}".
    		nativeOnMemberLinkFail(err.toString(), cargo.toString());
    	}
    }
    
    @Override
    public void onMemberUnlink(Member member, java.util.ArrayList<Identity> identities, JSONObject cargo, MembershipException exc)
    {
    	if(exc == null)
    	{
    		Log.i("GalnofenCallbacks", "onMemberUnlink");
			// Unlink caches the member too, so the stored entry reflects the post-unlink state.
			GalnofenWrapper.setMemberHash(member.getId(), member);
    		JSONObject object = cargo == null ? new JSONObject() : cargo;

    		JSONObject memberInfo = packMemberInfo(member);
    		JSONArray identityList = packIdentityInfoArray(identities);

    		nativeOnMemberUnlink(memberInfo.toString(), identityList.toString(), object.toString());
    	}
    	else
    	{
    		Log.i("GalnofenCallbacks", "onMemberUnlinkFail");
    		JSONObject err = new JSONObject();
    		if(cargo == null)
    			cargo = new JSONObject();
    		try 
    		{
    			err.put("error", exc.getMessage());
    		} 
    		catch (JSONException e) 
    		{
    			e.printStackTrace();
    		}
    		
    		// Same error and cargo shapes as the other member failures.
    		nativeOnMemberUnlinkFail(err.toString(), cargo.toString());
    	}
    }
    
    // Membership Utils
    private JSONObject packMemberInfo(Member member)
    {
    	// Produces {"memberId", "desc", "expiry"}, with "desc" taken from the member's toString; a
    	// JSON error returns whatever keys were added before it.
    	JSONObject memberJson = new JSONObject();
    	try 
    	{
			memberJson.put("memberId", member.getId());
	    	memberJson.put("desc", member.toString());
	    	memberJson.put("expiry", member.getExpiry());
		} 
    	catch (JSONException e) 
    	{
			e.printStackTrace();
		}
    	
    	return memberJson;
    }
    
    private JSONObject packIdentityInfo(Identity ident)
    {
    	// Produces {"provider", "providerId"} per identity; a null provider or id drops that key.
    	JSONObject identJson = new JSONObject();
    	try 
    	{
			identJson.put("provider", ident.getProvider());
			identJson.put("providerId", ident.getId());
		} 
    	catch (JSONException e) 
    	{
			e.printStackTrace();
		}
    	
    	return identJson;
    }
    
    private JSONArray packIdentityInfoArray(java.util.ArrayList<Identity> identities)
    {
    	// identities must be non-null; order is kept, and an empty list yields "[]".
    	JSONArray identArr = new JSONArray();
		java.util.Iterator<Identity> iter = identities.iterator();
		while(iter.hasNext())
		{
			identArr.put(packIdentityInfo(iter.next()));
		}
		
		return identArr;
    }
    
    // Groups : Takeover
    private native boolean   nativeOnTakeoverLoad(String cargo);
    /**
     * These methods need matching implementations in a loaded native library; calling one before
     * that library is loaded throws UnsatisfiedLinkError.
     */
    private native void nativeOnTakeoverRequestStart(String cargo);
    /**
     * exception can be null, from onTakeoverFail without an exception, or an AdError message or
     * empty string from the interstitial error path.
     */
    private native void nativeOnTakeoverFail(String cargo, String exception);
    private native void nativeOnTakeoverDismiss(String cargo);
    private native void nativeOnTakeoverRequestEnd(String cargo);

    // Groups : Text Message
    private native void nativeTextMessageReceived(String text);

    // Groups : Product Message
    private native void nativeProductMessageReceived(String productId, int qty, String text);
    /**
     * Closes a batch of nativeProductMessageReceived calls and carries the same text.
     */
    private native void nativeProductMessageEnd(String text);


    // Groups : Product Purchase 
    private native void nativeOnProductPurchaseFail(String eventData);
    private native void nativeOnProductPurchaseCancel(String eventData);
    /**
     * eventData is the packed package JSON; the fail variant adds an "error" key.
     */
    private native void nativeOnProductPurchaseComplete(String eventData);

    // Groups : Product Restore 
    private native void nativeOnProductRestoreFail(String eventData);
    /**
     * eventData is a JSON array of packed packages, "[]" when none were restored.
     */
    private native void nativeOnProductRestoreComplete(String eventData);

    // Groups : Product Package Query
    private native void nativeOnProductPackagesQueryFail(String eventData);
    /**
     * Receives the same array format as restore.
     */
    private native void nativeOnProductPackagesQueryComplete(String eventData);

    // Groups : Single Product Query
    private native void nativeOnProductsQueryFail(String eventData);
    /**
     * Receives an array of product objects, each with up to six keys.
     */
    private native void nativeOnProductsQueryComplete(String eventData);

    // Groups : Subscription
    private native void nativeOnSubscriptionCheckFail(String eventData);
    /**
     * Receives packed subscription packages in the same format as the package query.
     */
    private native void nativeOnSubscriptionCheckComplete(String eventData);

    // Groups : Exit Game
    private native void nativeOnExitGame();
    
    // Groups : New App Version
    private native void nativeNewAppVersionAvailable(boolean isCritical);

    private native void nativeOnAppStateRestoreFail(String key, String error);
    private native void nativeOnAppStateRestoreComplete(String key);

    private native void nativeOnAppStateBackupFail(String key, String error);
    private native void nativeOnAppStateBackupComplete(String key);

    /**
     * timeStamp is milliseconds since the epoch, from Date.getTime.
     */
    private native void nativeOnAppStateConflict(String key, String deviceName, long timeStamp);

    private native void nativeOnGalnofenApiFailed(String json);
    /**
     * json is {"response": payload}; the failed variant gets {"request": ..., "errors": [...]}.
     */
    private native void nativeOnGalnofenApiSuccess(String json);

    /**
     * paramsData is the params map as JSON, "{}" when the map was null.
     */
    private native void nativeOnGalnofenAppEventReceived(String event, String paramsData);
    
    private native void nativeOnUnauthorizedAccessDeny();

    // Facebook Native
    private native void nativeOnFacebookDialogResponse(String response);
    private native void nativeOnFacebookDialogCancel();
    private native void nativeOnFacebookDialogFail(String eventData);

    private native void nativeOnFacebookApiResponse(String response);
    private native void nativeOnFacebookApiFail(String eventData);

    private native void nativeOnFacebookLogin();
    private native void nativeOnFacebookLogout();
    private native void nativeOnFacebookCancel();
    /**
     * Shared by login and logout failures; eventData is the exception text.
     */
    private native void nativeOnFacebookFail(String eventData);
    
    // Groups : Member
    private native void nativeOnMemberCreate(String memberInfo, String identityList, String cargo);
    /**
     * error is JSON of the form {"error": message} and cargo is a JSON object, "{}" by default.
     */
    private native void nativeOnMemberCreateFail(String error, String cargo);
    private native void nativeOnMemberFind(String memberInfo, String identityList, String cargo);
    private native void nativeOnMemberFindFail(String error, String cargo);
    /**
     * Gets only member JSON, with no identities or cargo.
     */
    private native void nativeOnMemberExpire(String memberInfo);
    private native void nativeOnMemberLink(String memberInfo, String identityList, String cargo);
    private native void nativeOnMemberLinkFail(String error, String cargo);
    private native void nativeOnMemberUnlink(String memberInfo, String identityList, String cargo);
    private native void nativeOnMemberUnlinkFail(String error, String cargo);
   
}
