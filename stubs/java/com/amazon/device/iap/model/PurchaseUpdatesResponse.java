// Stand-in for the Amazon Appstore SDK's PurchaseUpdatesResponse.
package com.amazon.device.iap.model;

import java.util.List;

public class PurchaseUpdatesResponse
{
	/**
	 * This stub lacks the SDK's NOT_SUPPORTED status.
	 */
	public enum RequestStatus { SUCCESSFUL, FAILED }

	private final RequestStatus status;
	private final List<Receipt> receipts;
	private final boolean hasMore;

	public PurchaseUpdatesResponse( RequestStatus status, List<Receipt> receipts, boolean hasMore )
	{
		this.status = status;
		this.receipts = receipts;
		this.hasMore = hasMore;
	}

	public RequestStatus getRequestStatus()
	{
		return status;
	}

	public List<Receipt> getReceipts()
	{
		return receipts;
	}

	public boolean hasMore()
	{
		return hasMore;
	}
}
