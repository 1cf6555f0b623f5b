package fr.dalravik;

import android.app.Activity;
import android.app.Application;

import com.helpshift.support.Support;

public class REApplication extends Application
{
	private static REApplication instance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static REApplication getInstance()
	{
		return instance;
	}

	// Whether the app came back through a notification: none is posted or received here.
	public boolean notifReceived()
	{
		return false;
	}

	public void openHelpShift( Activity activity, boolean faq )
	{
		if ( faq )
		{
			Support.showFAQs( activity );
		}
		else
		{
			Support.showConversation( activity );
		}
	}
}
