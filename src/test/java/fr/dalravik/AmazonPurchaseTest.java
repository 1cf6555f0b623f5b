/*
 * Runs the Amazon store path with whichStore set to 1 and two products added to PurchasingService.
 * The catalogue lists both with price and currency and then answers true true, while a purchase
 * answers false false. The store choice and products are reset after each test so they do not
 * carry into other tests.
 */
package fr.dalravik;

import static org.junit.Assert.assertEquals;

import com.amazon.device.iap.PurchasingService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AmazonPurchaseTest extends EngineTest
{
	@After
	public void reset()
	{
		REBaseActivity.whichStore = 0;
		PurchasingService.clearProducts();
	}

	@Test
	public void amazonStoreListsCatalogueAndPurchaseIsUnpaid()
	{
		launch();
		idle();
		REBaseActivity.whichStore = 1;
		PurchasingService.addProduct( "a", "Ruby", "$0.99" );
		PurchasingService.addProduct( "b", "Emerald", "€1,99" );
		ShadowLog.clear();
		// c has no product, so it yields no line.
		activity.initAppStore( "a,b,c," );
		idle();
		assertEquals( Arrays.asList( "iapProductCode a Ruby 0.99 USD", "iapProductCode b Emerald 1,99 EUR", "iapAnswer true true" ), engine() );
		ShadowLog.clear();
		activity.requestPurchase( "a" );
		idle();
		assertEquals( Arrays.asList( "iapAnswer false false" ), engine() );
	}
}
