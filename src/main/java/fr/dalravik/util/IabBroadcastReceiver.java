/*
 * Forwards each broadcast it receives to its one listener without reading the intent. The action
 * it reacts to therefore depends on the filter it is registered with.
 */
package fr.dalravik.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Tells its listener when the Play Store broadcasts com.android.vending.billing.PURCHASES_UPDATED. */
public class IabBroadcastReceiver extends BroadcastReceiver
{
	public interface IabBroadcastListener
	{
		void receivedBroadcast();
	}

	private final IabBroadcastListener listener;

	public IabBroadcastReceiver( IabBroadcastListener listener )
	{
		this.listener = listener;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		listener.receivedBroadcast();
	}
}
