/*
 * Receives the Amazon Appstore's answers and forwards them to the activity held by
 * SampleIapManager. Every callback does nothing until the manager is activated. A failed
 * user-data, product-data or purchase-updates answer calls noAmazonIAP. Purchase updates are
 * fulfilled receipt by receipt, and initialization ends with endAmazonInit after the last page.
 */
package fr.dalravik.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

/** Turns the Appstore's answers into REBaseActivity's calls. */
public class SamplePurchasingListener implements PurchasingListener
{
	private final SampleIapManager iapManager;

	public SamplePurchasingListener( SampleIapManager iapManager )
	{
		this.iapManager = iapManager;
	}

	@Override
	public void onUserDataResponse( UserDataResponse response )
	{
		if ( !iapManager.bActive )
		{
			return;
		}
		if ( response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL )
		{
			iapManager.userData = response.getUserData();
			iapManager.activity.getAmazonIAP();
		}
		else
		{
			iapManager.activity.noAmazonIAP();
		}
	}

	@Override
	public void onProductDataResponse( ProductDataResponse response )
	{
		if ( !iapManager.bActive )
		{
			return;
		}
		if ( response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL )
		{
			iapManager.activity.refreshAmazonIAP( response.getProductData() );
		}
		else
		{
			iapManager.activity.noAmazonIAP();
		}
	}

	@Override
	public void onPurchaseUpdatesResponse( PurchaseUpdatesResponse response )
	{
		if ( !iapManager.bActive )
		{
			return;
		}
		if ( response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL )
		{
			iapManager.activity.noAmazonIAP();
			return;
		}
		for ( Receipt receipt : response.getReceipts() )
		{
			iapManager.handleReceipt( receipt );
		}
		// false asks only for changes since the last call rather than a reset, so endAmazonInit
		// runs once, after the final page.
		if ( response.hasMore() )
		{
			PurchasingService.getPurchaseUpdates( false );
		}
		else
		{
			iapManager.activity.endAmazonInit();
		}
	}

	@Override
	public void onPurchaseResponse( PurchaseResponse response )
	{
		if ( !iapManager.bActive )
		{
			return;
		}
		switch ( response.getRequestStatus() )
		{
			case SUCCESSFUL:
				iapManager.handleReceipt( response.getReceipt() );
				iapManager.activity.buyFinishAmazonIAP();
				break;
			// Finishes like a success but grants nothing, since no receipt is handled.
			case ALREADY_PURCHASED:
				iapManager.activity.buyFinishAmazonIAP();
				break;
			// Every other status cancels the purchase.
			default:
				iapManager.activity.cancelAmazonIAP();
		}
	}
}
