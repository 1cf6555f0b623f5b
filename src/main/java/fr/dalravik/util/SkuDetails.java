package fr.dalravik.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details, as the billing service's getSkuDetails gives them in JSON. */
public class SkuDetails
{
	private final String sku, title, currency;
	private final long priceMicros;

	SkuDetails( String json ) throws JSONException
	{
		JSONObject o = new JSONObject( json );
		sku = o.getString( "productId" );
		title = o.optString( "title" );
		priceMicros = o.optLong( "price_amount_micros" );
		currency = o.optString( "price_currency_code" );
	}

	public String getSku()
	{
		return sku;
	}

	public String getTitle()
	{
		return title;
	}

	/** The price in millionths of the currency unit. */
	public long getPriceAmountMicros()
	{
		return priceMicros;
	}

	public String getPriceCurrencyCode()
	{
		return currency;
	}
}
