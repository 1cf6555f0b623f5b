// Stand-in for Play services' GoogleSignIn: the one signed-in account, kept for the process.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn
{
	private static GoogleSignInAccount account;

	public static GoogleSignInAccount getLastSignedInAccount( Context context )
	{
		return account;
	}

	/** null signs out. */
	public static void setLastSignedInAccount( GoogleSignInAccount signedIn )
	{
		account = signedIn;
	}
}
