package com.helpshift.support;

import android.app.Activity;
import android.util.Log;

// Stand-in for the Helpshift support SDK: it logs which screen was asked for.
public class Support
{
	public static void showFAQs( Activity activity )
	{
		Log.i( "Helpshift", "showFAQs" );
	}

	public static void showConversation( Activity activity )
	{
		Log.i( "Helpshift", "showConversation" );
	}
}
