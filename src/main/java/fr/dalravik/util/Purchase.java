/*
 * Parses purchase JSON: a missing productId throws JSONException, while a missing developerPayload
 * becomes an empty string.
 */
package fr.dalravik.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase whose data (JSON) passed the signature check. */
public class Purchase
{
	private final String sku, developerPayload;

	Purchase( String json ) throws JSONException
	{
		JSONObject o = new JSONObject( json );
		sku = o.getString( "productId" );
		developerPayload = o.optString( "developerPayload" );
	}

	public String getSku()
	{
		return sku;
	}

	public String getDeveloperPayload()
	{
		return developerPayload;
	}
}
