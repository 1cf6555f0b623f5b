package fr.dalravik.amazon;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import fr.dalravik.REBaseActivity;

/** Holds the activity and the Appstore's user; once activated, takes the store's answers. */
public class SampleIapManager
{
	final REBaseActivity activity;
	UserData userData;
	boolean bActive;

	public SampleIapManager( REBaseActivity activity )
	{
		this.activity = activity;
	}

	public void activate()
	{
		bActive = true;
	}

	/** Grants what a receipt bought, unless cancelled, and tells the store it is fulfilled. */
	void handleReceipt( Receipt receipt )
	{
		if ( !receipt.isCanceled() )
		{
			activity.setBuyStatusAmazonIAP( receipt.getSku() );
			PurchasingService.notifyFulfillment( receipt.getReceiptId(), FulfillmentResult.FULFILLED );
		}
	}
}
