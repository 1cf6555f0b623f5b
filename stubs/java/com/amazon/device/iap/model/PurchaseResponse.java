// Stand-in for the Amazon Appstore SDK's PurchaseResponse.
package com.amazon.device.iap.model;

public class PurchaseResponse
{
	/**
	 * This stub lacks the SDK's INVALID_SKU and NOT_SUPPORTED statuses.
	 */
	public enum RequestStatus { SUCCESSFUL, ALREADY_PURCHASED, FAILED }

	private final RequestStatus status;
	private final Receipt receipt;

	public PurchaseResponse( RequestStatus status, Receipt receipt )
	{
		this.status = status;
		this.receipt = receipt;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public Receipt getReceipt()
	{
		return receipt;
	}
}
