// Stands in for the Facebook SDK's AccessToken: the signed-in user, and which one is current.
package com.facebook;

public class AccessToken
{
	private static AccessToken current;
	final String userId;
	final String name;

	AccessToken( String userId, String name )
	{
		this.userId = userId;
		this.name = name;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return current;
	}

	static void setCurrentAccessToken( AccessToken token )
	{
		AccessToken old = current;
		current = token;
		for ( AccessTokenTracker tracker : AccessTokenTracker.trackers )
		{
			tracker.onCurrentAccessTokenChanged( old, token );
		}
	}
}
