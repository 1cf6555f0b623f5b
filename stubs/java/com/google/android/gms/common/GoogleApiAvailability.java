// Stand-in for Play services' GoogleApiAvailability: SUCCESS when package com.google.android.gms is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability
{
	public static GoogleApiAvailability getInstance()
	{
		return new GoogleApiAvailability();
	}

	public int isGooglePlayServicesAvailable( Context context )
	{
		try
		{
			// Checks only that the package is installed, not its version.
			context.getPackageManager().getPackageInfo( "com.google.android.gms", 0 );
			return ConnectionResult.SUCCESS;
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
