// Stand-in for the Amazon Appstore SDK's Product.
package com.amazon.device.iap.model;

/**
 * Only description and price, unlike the SDK's Product, which has more.
 */
public class Product
{
	private final String description;
	private final String price;

	public Product( String description, String price )
	{
		this.description = description;
		this.price = price;
	}

	public String getDescription()
	{
		return description;
	}

	public String getPrice()
	{
		return price;
	}
}
