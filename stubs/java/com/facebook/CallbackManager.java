// Stands in for the Facebook SDK's CallbackManager: hands the Facebook app's login answer to the
// login callback; RESULT_OK makes the user it names (id, name) current.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager
{
	public static class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManager();
		}
	}

	public FacebookCallback<LoginResult> loginCallback;

	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if ( requestCode != LoginManager.REQUEST_CODE || loginCallback == null )
		{
			return;
		}
		if ( resultCode == Activity.RESULT_OK )
		{
			AccessToken.setCurrentAccessToken( new AccessToken( data.getStringExtra( "id" ), data.getStringExtra( "name" ) ) );
			loginCallback.onSuccess( new LoginResult() );
		}
		else if ( resultCode == Activity.RESULT_CANCELED )
		{
			loginCallback.onCancel();
		}
		else
		{
			loginCallback.onError( new FacebookException( "Login failed: " + resultCode ) );
		}
	}
}
