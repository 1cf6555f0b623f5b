/*
 * Runs Google Play billing through the activity against a PlayStore service bound by intent, as a
 * device would resolve it. The catalogue answers, a purchase whose signature does not verify is
 * refused, and a PURCHASES_UPDATED broadcast leads to a fresh query. The second test has no
 * billing service, so setup fails and nothing is sold.
 */
package fr.dalravik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.vending.billing.PlayStore;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class PlayPurchaseTest extends EngineTest
{
	/** Runs the main looper until the engine heard line: inventory queries answer from another thread. */
	private static void await( String line ) throws InterruptedException
	{
		// Waits up to 500 rounds of 10 ms, about five seconds, and returns silently on timeout,
		// leaving the assertion after it to fail.
		for ( int i = 0; i < 500 && !engine().contains( line ); i++ )
		{
			idle();
			Thread.sleep( 10 );
		}
	}

	@Test
	public void catalogueThenUnsignedPurchaseFailsThenBroadcastQueriesAgain() throws Exception
	{
		// The Play Store as installed on a device: its billing service resolved and bound by intent
		ComponentName service = new ComponentName( PlayStore.PACKAGE, "com.android.vending.billing.InAppBillingService" );
		shadowOf( context().getPackageManager() ).addServiceIfNotPresent( service );
		shadowOf( context().getPackageManager() ).addIntentFilterForService( service, new IntentFilter( PlayStore.BIND ) );
		// Binding the BIND intent for the Play Store package returns a PlayStore holding product a
		// at 990000 micros, listed as 0.99 USD.
		shadowOf( RuntimeEnvironment.getApplication() ).setComponentNameAndServiceForBindServiceForIntent(
			new Intent( PlayStore.BIND ).setPackage( PlayStore.PACKAGE ), service, new PlayStore( context() ).add( "a", "Ruby", 990000, "USD" ) );
		launch();
		idle();
		ShadowLog.clear();
		activity.initAppStore( "a,b," );
		await( "iapAnswer true true" );
		// b gets no line because the store holds only a.
		assertEquals( Arrays.asList( "iapProductCode a Ruby 0.99 USD", "iapAnswer true true" ), engine() );

		ShadowLog.clear();
		activity.requestPurchase( "a" );
		IntentForResult screen = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( PlayStore.PURCHASE_SCREEN, screen.intent.getAction() );
		// The signature does not verify against the app's key, so the helper answers BAD_PURCHASE
		// and the engine hears false false.
		shadowOf( activity ).receiveResult( screen.intent, Activity.RESULT_OK, new Intent().putExtra( "RESPONSE_CODE", 0 )
			.putExtra( "INAPP_PURCHASE_DATA", "{\"productId\":\"a\",\"purchaseState\":0}" ).putExtra( "INAPP_DATA_SIGNATURE", "c2lnbmVk" ) );
		idle();
		assertEquals( Arrays.asList( "iapAnswer false false" ), engine() );

		ShadowLog.clear();
		// This broadcast is expected to start another inventory query, which answers true true
		// again.
		context().sendBroadcast( new Intent( "com.android.vending.billing.PURCHASES_UPDATED" ) );
		await( "iapAnswer true true" );
		assertEquals( Arrays.asList( "iapAnswer true true" ), engine() );
	}

	@Test
	public void withoutPlayStoreNothingIsSold()
	{
		launch();
		idle();
		ShadowLog.clear();
		activity.initAppStore( "a,b," );
		idle();
		activity.requestPurchase( "a" );
		idle();
		// Without the service, initAppStore answers true false and the purchase answers false
		// false.
		assertEquals( Arrays.asList( "iapAnswer true false", "iapAnswer false false" ), engine() );
	}
}
