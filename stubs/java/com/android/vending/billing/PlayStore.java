/*
 * Stand-in for the Play Store behind its billing service: sku details from a catalogue that host-side
 * code gives it; it owns no purchase (unpaid); its purchase screen's answer is the host side's.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStore extends IInAppBillingService.Stub
{
	public static final String PACKAGE = "com.android.vending";
	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";

	private final Context context;
	private final Map<String, String> catalogue = new HashMap<String, String>();

	public PlayStore( Context context )
	{
		this.context = context;
	}

	public PlayStore add( String sku, String title, long priceMicros, String currency ) throws JSONException
	{
		catalogue.put( sku, new JSONObject().put( "productId", sku ).put( "title", title )
			.put( "price_amount_micros", priceMicros ).put( "price_currency_code", currency ).toString() );
		return this;
	}

	@Override
	public int isBillingSupported( int apiVersion, String packageName, String type )
	{
		// Only API 3 or later with type "inapp" gets 0; anything else, subscriptions included,
		// gets 3 (billing unavailable), though the Play Store supports subscriptions.
		return apiVersion >= 3 && "inapp".equals( type ) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails( int apiVersion, String packageName, String type, Bundle skusBundle )
	{
		ArrayList<String> details = new ArrayList<String>();
		for ( String sku : skusBundle.getStringArrayList( "ITEM_ID_LIST" ) )
		{
			if ( catalogue.containsKey( sku ) )
			{
				details.add( catalogue.get( sku ) );
			}
		}
		Bundle answer = answer( 0 );
		answer.putStringArrayList( "DETAILS_LIST", details );
		return answer;
	}

	@Override
	public Bundle getPurchases( int apiVersion, String packageName, String type, String continuationToken )
	{
		Bundle answer = answer( 0 );
		// Always lists no owned purchases, while the Play Store lists the user's.
		answer.putStringArrayList( "INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>() );
		answer.putStringArrayList( "INAPP_PURCHASE_DATA_LIST", new ArrayList<String>() );
		answer.putStringArrayList( "INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>() );
		return answer;
	}

	@Override
	public Bundle getBuyIntent( int apiVersion, String packageName, String sku, String type, String developerPayload )
	{
		if ( !catalogue.containsKey( sku ) )
		{
			return answer( 4 ); // item unavailable
		}
		Intent screen = new Intent( PURCHASE_SCREEN ).setPackage( PACKAGE ).putExtra( "sku", sku );
		Bundle answer = answer( 0 );
		answer.putParcelable( "BUY_INTENT", PendingIntent.getActivity( context, 0, screen, PendingIntent.FLAG_IMMUTABLE ) );
		return answer;
	}

	private static Bundle answer( int responseCode )
	{
		Bundle answer = new Bundle();
		answer.putInt( "RESPONSE_CODE", responseCode );
		return answer;
	}
}
