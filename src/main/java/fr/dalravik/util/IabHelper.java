/*
 * Talks to the Play Store's in-app billing service through a bound interface. startSetup binds and
 * checks support. queryInventoryAsync reads owned purchases and product details on a worker thread
 * and answers on the main looper. launchPurchaseFlow and handleActivityResult carry one purchase
 * through the store's screen. asyncOp allows one async operation at a time, and a second throws
 * IabAsyncInProgressException. disposeWhenFinished unbinds at once or waits for endAsync. Purchase
 * data reaches listeners only after Security.verifyPurchase passes against the public key.
 */
package fr.dalravik.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/** Client of the Play Store's billing service (API 3), used from the main thread; a purchase reaches the app only if its signature passes. */
public class IabHelper
{
	public static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * These are the service's response codes: 0 success, 1 user cancelled, 3 billing unavailable,
	 * 6 error. BAD_PURCHASE is this class's own code for a failed signature, and API is the
	 * billing version sent on every call.
	 */
	static final int OK = 0, USER_CANCELED = 1, UNAVAILABLE = 3, ERROR = 6, BAD_PURCHASE = -1, API = 3;

	public static class IabAsyncInProgressException extends Exception
	{
		IabAsyncInProgressException( String message )
		{
			super( message );
		}
	}

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished( IabResult result );
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished( IabResult result, Inventory inventory );
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished( IabResult result, Purchase purchase );
	}

	private final Context context;
	private final String publicKey;
	private final Handler main = new Handler( Looper.getMainLooper() );
	private String tag;
	/**
	 * setupDone is true only while the bound service reports in-app billing supported;
	 * disposeAfterAsync defers unbinding to endAsync.
	 */
	private boolean setupDone, disposed, disposeAfterAsync;
	private String asyncOp;
	private ServiceConnection connection;
	private IInAppBillingService service;
	/**
	 * Request code of the purchase screen awaiting its result, or -1 when none is pending.
	 */
	private int purchaseRequest = -1;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper( Context context, String base64PublicKey )
	{
		this.context = context;
		publicKey = base64PublicKey;
	}

	public void enableDebugLogging( boolean enable, String tag )
	{
		this.tag = enable ? tag : null;
	}

	private IabResult log( IabResult result )
	{
		if ( tag != null )
		{
			Log.d( tag, result.toString() );
		}
		return result;
	}

	public boolean setupIsDone()
	{
		return setupDone;
	}

	/** Binds the billing service; listener hears whether in-app billing is there and supported. */
	public void startSetup( final OnIabSetupFinishedListener listener )
	{
		connection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected( ComponentName name, IBinder binder )
			{
				service = IInAppBillingService.Stub.asInterface( binder );
				int response;
				try
				{
					// A null binder answers UNAVAILABLE and a remote failure answers ERROR; only
					// OK marks setup done.
					response = service == null ? UNAVAILABLE : service.isBillingSupported( API, context.getPackageName(), ITEM_TYPE_INAPP );
				}
				catch ( RemoteException e )
				{
					response = ERROR;
				}
				setupDone = response == OK;
				listener.onIabSetupFinished( log( new IabResult( response, "billing set-up" ) ) );
			}

			@Override
			public void onServiceDisconnected( ComponentName name )
			{
				// Purchases then answer UNAVAILABLE until onServiceConnected runs again.
				setupDone = false;
			}
		};
		Intent intent = new Intent( "com.android.vending.billing.InAppBillingService.BIND" ).setPackage( "com.android.vending" );
		// If no service resolves or binding fails, the listener hears UNAVAILABLE synchronously,
		// before startSetup returns.
		if ( context.getPackageManager().queryIntentServices( intent, 0 ).isEmpty() || !context.bindService( intent, connection, Context.BIND_AUTO_CREATE ) )
		{
			connection = null;
			listener.onIabSetupFinished( log( new IabResult( UNAVAILABLE, "no billing service" ) ) );
		}
	}

	/** Unbinds the service, now or when the running async operation ends. */
	public void disposeWhenFinished()
	{
		// While an operation runs, only the flag is set and endAsync calls back here; the disposed
		// check makes repeated calls no-ops.
		disposeAfterAsync = asyncOp != null;
		if ( !disposeAfterAsync && !disposed )
		{
			disposed = true;
			setupDone = false;
			if ( connection != null )
			{
				context.unbindService( connection );
			}
		}
	}

	private void startAsync( String op ) throws IabAsyncInProgressException
	{
		if ( asyncOp != null )
		{
			throw new IabAsyncInProgressException( op + " asked while " + asyncOp + " runs" );
		}
		asyncOp = op;
	}

	private void endAsync()
	{
		asyncOp = null;
		if ( disposeAfterAsync )
		{
			disposeWhenFinished();
		}
	}

	public void queryInventoryAsync( QueryInventoryFinishedListener listener ) throws IabAsyncInProgressException
	{
		queryInventoryAsync( false, null, null, listener );
	}

	/** Reads owned purchases and, if querySkuDetails, itemSkus' details off the main thread; subsSkus is not read. */
	public void queryInventoryAsync( final boolean querySkuDetails, final List<String> itemSkus, List<String> subsSkus,
		final QueryInventoryFinishedListener listener ) throws IabAsyncInProgressException
	{
		startAsync( "queryInventory" );
		// The worker thread uses this reference, read once on the calling thread.
		final IInAppBillingService billing = service;
		new Thread()
		{
			@Override
			public void run()
			{
				final Inventory inventory = new Inventory();
				// Details are asked for only when querySkuDetails is true; otherwise the null list
				// makes queryInventory stop after the owned purchases.
				final IabResult result = log( new IabResult( queryInventory( billing, inventory, querySkuDetails ? itemSkus : null ), "inventory" ) );
				main.post( new Runnable()
				{
					@Override
					public void run()
					{
						// endAsync runs before the listener, so the listener may start another
						// operation. After disposal the listener is skipped.
						endAsync();
						if ( !disposed )
						{
							listener.onQueryInventoryFinished( result, result.isSuccess() ? inventory : null );
						}
					}
				} );
			}
		}.start();
	}

	private int queryInventory( IInAppBillingService billing, Inventory inventory, List<String> skus )
	{
		String pkg = context.getPackageName();
		try
		{
			Bundle owned = billing.getPurchases( API, pkg, ITEM_TYPE_INAPP, null );
			ArrayList<String> data = owned.getStringArrayList( "INAPP_PURCHASE_DATA_LIST" );
			ArrayList<String> signatures = owned.getStringArrayList( "INAPP_DATA_SIGNATURE_LIST" );
			// An OK code becomes ERROR unless the item list and both the data and signature lists
			// are present.
			int response = responseCode( owned, owned.containsKey( "INAPP_PURCHASE_ITEM_LIST" ) && data != null && signatures != null );
			// data and signatures pair by index. A purchase whose signature fails is left out
			// without failing the query.
			for ( int i = 0; response == OK && i < data.size(); i++ )
			{
				Purchase purchase = verified( data.get( i ), signatures.get( i ) );
				if ( purchase != null )
				{
					inventory.purchases.put( purchase.getSku(), purchase );
				}
			}
			// Returns the owned purchases alone when a code is not OK or no SKUs were asked for.
			if ( response != OK || skus == null || skus.isEmpty() )
			{
				return response;
			}
			Bundle query = new Bundle();
			query.putStringArrayList( "ITEM_ID_LIST", new ArrayList<String>( skus ) );
			Bundle answer = billing.getSkuDetails( API, pkg, ITEM_TYPE_INAPP, query );
			ArrayList<String> details = answer.getStringArrayList( "DETAILS_LIST" );
			response = responseCode( answer, details != null );
			for ( int i = 0; response == OK && i < details.size(); i++ )
			{
				SkuDetails d = new SkuDetails( details.get( i ) );
				inventory.details.put( d.getSku(), d );
			}
			return response;
		}
		catch ( RemoteException | JSONException e )
		{
			// A remote failure or unparsable JSON fails the whole query, and the listener then
			// gets no inventory.
			return ERROR;
		}
	}

	private Purchase verified( String data, String signature ) throws JSONException
	{
		if ( Security.verifyPurchase( publicKey, data, signature ) )
		{
			return new Purchase( data );
		}
		Log.w( "IabHelper", "Purchase signature check failed: not given to the app" );
		return null;
	}

	/** b's response code, or ERROR when b lacks what it must hold. */
	private static int responseCode( Bundle b, boolean complete )
	{
		Object code = b == null ? null : b.get( "RESPONSE_CODE" );
		// A missing code counts as OK, a number is taken as it is and any other type is ERROR; OK
		// on an incomplete bundle then becomes ERROR. For example, no code and no list gives 6,
		// and code 1 with no list stays 1.
		int response = code == null ? OK : code instanceof Number ? ( (Number)code ).intValue() : ERROR;
		return response == OK && !complete ? ERROR : response;
	}

	/** Starts the store's purchase screen for result with requestCode; oldSkus (past API 3) is not read. */
	public void launchPurchaseFlow( Activity activity, String sku, String itemType, List<String> oldSkus, int requestCode,
		OnIabPurchaseFinishedListener listener, String payload ) throws IabAsyncInProgressException
	{
		int response = UNAVAILABLE;
		// Without setup, no operation starts and the listener hears UNAVAILABLE at once.
		if ( setupDone )
		{
			startAsync( "launchPurchaseFlow" );
			try
			{
				Bundle buy = service.getBuyIntent( API, context.getPackageName(), sku, itemType, payload );
				PendingIntent screen = buy.getParcelable( "BUY_INTENT" );
				response = responseCode( buy, screen != null );
				if ( response == OK )
				{
					// The request code and listener are kept for handleActivityResult. The
					// operation stays open and the listener is not called here, because
					// handleActivityResult answers it.
					purchaseRequest = requestCode;
					purchaseListener = listener;
					activity.startIntentSenderForResult( screen.getIntentSender(), requestCode, new Intent(), 0, 0, 0 );
					return;
				}
			}
			catch ( RemoteException | IntentSender.SendIntentException e )
			{
				response = ERROR;
			}
			// On failure the operation ends here, and the listener below hears the code with no
			// purchase.
			purchaseRequest = -1;
			endAsync();
		}
		listener.onIabPurchaseFinished( log( new IabResult( response, "purchase of " + sku ) ), null );
	}

	/** Handles the purchase screen's answer; false when requestCode is not the running purchase's. */
	public boolean handleActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode != purchaseRequest )
		{
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// State is cleared and the operation ended before the listener runs, so the listener may
		// start another.
		purchaseRequest = -1;
		endAsync();
		// A screen not closed with RESULT_OK gives USER_CANCELED, RESULT_OK without data gives
		// ERROR, and otherwise the extras' code is used, with a missing code counting as OK.
		int response = resultCode != Activity.RESULT_OK ? USER_CANCELED : data == null ? ERROR : responseCode( data.getExtras(), true );
		Purchase purchase = null;
		if ( response == OK )
		{
			try
			{
				purchase = verified( data.getStringExtra( "INAPP_PURCHASE_DATA" ), data.getStringExtra( "INAPP_DATA_SIGNATURE" ) );
				// An OK answer whose signature fails becomes BAD_PURCHASE, and the listener gets
				// no purchase.
				response = purchase != null ? OK : BAD_PURCHASE;
			}
			catch ( JSONException e )
			{
				response = ERROR;
			}
		}
		listener.onIabPurchaseFinished( log( new IabResult( response, "purchase" ) ), purchase );
		return true;
	}
}
