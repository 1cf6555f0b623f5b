// Stand-in for the Amazon Appstore SDK's ProductDataResponse.
package com.amazon.device.iap.model;

import java.util.Map;

public class ProductDataResponse
{
	/**
	 * This stub lacks the SDK's NOT_SUPPORTED status.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;
	private final Map<String,Product> productData;

	public ProductDataResponse( RequestStatus status, Map<String,Product> productData )
	{
		this.status = status;
		this.productData = productData;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public Map<String,Product> getProductData()
	{
		return productData;
	}
}
