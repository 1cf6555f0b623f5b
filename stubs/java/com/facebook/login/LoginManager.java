// Stands in for the Facebook SDK's LoginManager: asks the Facebook app to sign in; the answer
// comes back through the activity's onActivityResult to the CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager
{
	public static final int REQUEST_CODE = 0xFACE;
	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance()
	{
		return instance;
	}

	public void registerCallback( CallbackManager callbackManager, FacebookCallback<LoginResult> callback )
	{
		callbackManager.loginCallback = callback;
	}

	public void logInWithPublishPermissions( Activity activity, Collection<String> permissions )
	{
		Intent intent = new Intent().setPackage( "com.facebook.katana" ).putStringArrayListExtra( "permissions", new ArrayList<>( permissions ) );
		activity.startActivityForResult( intent, REQUEST_CODE );
	}
}
