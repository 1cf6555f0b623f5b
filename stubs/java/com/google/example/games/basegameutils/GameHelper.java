// Stand-in for BaseGameUtils' GameHelper: sign-in through the Play Games app, answered through onActivityResult.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	public static final String PLAY_GAMES = "com.google.android.play.games";
	/** The sign-in's answer with RESULT_OK carries these. */
	public static final String EXTRA_ACCOUNT_ID = "accountId", EXTRA_DISPLAY_NAME = "displayName";
	static final int RC_SIGN_IN = 9001;

	private final Activity mActivity;
	private final GameHelperListener mListener;
	private String mSignInError;

	public GameHelper( Activity activity, GameHelperListener listener )
	{
		mActivity = activity;
		mListener = listener;
	}

	/** Never connects on its own: sign-in starts when the user asks. */
	public void setConnectOnStart( boolean connectOnStart, Activity activity )
	{
	}

	public void beginUserInitiatedSignIn()
	{
		// Starts the sign-in activity directly and waits for its answer in onActivityResult,
		// whereas the real GameHelper connects its API client first.
		mActivity.startActivityForResult( new Intent( "com.google.android.gms.games.SIGN_IN" ).setPackage( PLAY_GAMES ), RC_SIGN_IN );
	}

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode != RC_SIGN_IN )
		{
			return;
		}
		if ( resultCode == Activity.RESULT_OK && data != null )
		{
			mSignInError = null;
			GoogleSignIn.setLastSignedInAccount( new GoogleSignInAccount( data.getStringExtra( EXTRA_ACCOUNT_ID ), data.getStringExtra( EXTRA_DISPLAY_NAME ) ) );
			mListener.onSignInSucceeded();
		}
		else
		{
			mSignInError = "sign-in answered with result " + resultCode;
			mListener.onSignInFailed();
		}
	}

	public void signOut()
	{
		// Only clears the stored account and calls no listener, whereas the real GameHelper also
		// signs out of the Games API and disconnects its client.
		GoogleSignIn.setLastSignedInAccount( null );
	}

	private GoogleSignInAccount account()
	{
		return GoogleSignIn.getLastSignedInAccount( mActivity );
	}

	public String getAccountId()
	{
		return account() == null ? null : account().getId();
	}

	public String getAccountDisplayName()
	{
		return account() == null ? null : account().getDisplayName();
	}

	/** Why the last sign-in failed, or null. */
	public String getSignInError()
	{
		return mSignInError;
	}
}
