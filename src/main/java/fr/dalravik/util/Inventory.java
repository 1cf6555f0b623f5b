package fr.dalravik.util;

import java.util.HashMap;
import java.util.Map;

/** What an inventory query found: product details and the owned purchases that passed the signature check. */
public class Inventory
{
	final Map<String, SkuDetails> details = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	/** The details of sku, or null when the store gave none. */
	public SkuDetails getSkuDetails( String sku )
	{
		return details.get( sku );
	}

	/** The user's verified purchase of sku, or null when there is none. */
	public Purchase getPurchase( String sku )
	{
		return purchases.get( sku );
	}
}
