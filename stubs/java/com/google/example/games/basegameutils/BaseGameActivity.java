// Stand-in for BaseGameUtils' BaseGameActivity: an Activity that signs in to Play Games through its GameHelper.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener
{
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;

	protected GameHelper mHelper;
	protected boolean mDebugLog;

	/** The helper, created on first use: this works before onCreate. */
	public GameHelper getGameHelper()
	{
		if ( mHelper == null )
		{
			mHelper = new GameHelper( this, this );
		}
		return mHelper;
	}

	protected void enableDebugLog( boolean enabled )
	{
		mDebugLog = enabled;
	}

	/** The stand-in serves every client alike. */
	protected void setRequestedClients( int requestedClients )
	{
	}

	protected void beginUserInitiatedSignIn()
	{
		getGameHelper().beginUserInitiatedSignIn();
	}

	protected void signOut()
	{
		getGameHelper().signOut();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		getGameHelper().onActivityResult( requestCode, resultCode, data );
	}
}
