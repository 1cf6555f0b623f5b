// Stands in for the Facebook SDK's set-up: there is nothing to set up here.
package com.facebook;

import android.content.Context;

public class FacebookSdk
{
	public static void sdkInitialize( Context context )
	{
	}
}
