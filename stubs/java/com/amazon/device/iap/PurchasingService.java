// Stand-in for the Amazon Appstore SDK's PurchasingService: one local user, the catalogue host-side
// code gives, nothing owned, every purchase fails (unpaid). It answers on the main thread.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PurchasingService
{
	private static final Map<String,Product> catalogue = new HashMap<String,Product>();
	private static PurchasingListener listener;

	/** Host side: puts a product in the store's catalogue, price as shown, e.g. "$0.99". */
	public static void addProduct( String sku, String description, String price )
	{
		catalogue.put( sku, new Product( description, price ) );
	}

	public static void clearProducts()
	{
		catalogue.clear();
	}

	public static void registerListener( Context context, PurchasingListener purchasingListener )
	{
		listener = purchasingListener;
	}

	public static void getUserData()
	{
		answer( () -> listener.onUserDataResponse( new UserDataResponse( UserDataResponse.RequestStatus.SUCCESSFUL, new UserData() ) ) );
	}

	public static void getProductData( Set<String> skus )
	{
		Map<String,Product> products = new LinkedHashMap<String,Product>();
		for ( String sku : skus )
		{
			if ( catalogue.containsKey( sku ) )
			{
				products.put( sku, catalogue.get( sku ) );
			}
		}
		// Unknown skus are dropped silently here; the real response also lists them as
		// unavailable.
		answer( () -> listener.onProductDataResponse( new ProductDataResponse( ProductDataResponse.RequestStatus.SUCCESSFUL, products ) ) );
	}

	public static void getPurchaseUpdates( boolean reset )
	{
		answer( () -> listener.onPurchaseUpdatesResponse( new PurchaseUpdatesResponse( PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, new ArrayList<>(), false ) ) );
	}

	public static void purchase( String sku )
	{
		// Every purchase answers FAILED with a null receipt, whatever the sku, so no purchase can
		// succeed here; the real service opens the store's purchase flow.
		answer( () -> listener.onPurchaseResponse( new PurchaseResponse( PurchaseResponse.RequestStatus.FAILED, null ) ) );
	}

	public static void notifyFulfillment( String receiptId, FulfillmentResult result )
	{
		// no receipt is ever issued here
	}

	private static void answer( Runnable call )
	{
		new Handler( Looper.getMainLooper() ).post( call );
	}
}
