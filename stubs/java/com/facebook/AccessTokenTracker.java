// Stands in for the Facebook SDK's AccessTokenTracker: told each change of the current access token.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker
{
	static final List<AccessTokenTracker> trackers = new ArrayList<>();

	public AccessTokenTracker()
	{
		trackers.add( this );
	}

	protected abstract void onCurrentAccessTokenChanged( AccessToken oldAccessToken, AccessToken currentAccessToken );
}
