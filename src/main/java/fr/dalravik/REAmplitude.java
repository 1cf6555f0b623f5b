/*
 * Wraps the Amplitude SDK's single instance for the activity. init sets it up with an API key,
 * turns on foreground tracking and records the store as a user property. log sends one event named
 * category:action with six fixed properties plus any keys from a JSON object. setUser sets the
 * "level" user property and unsetUser clears all user properties. Every call goes through
 * Amplitude.getInstance(), so all of them share the instance that init configured.
 */
package fr.dalravik;

import android.app.Activity;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class REAmplitude
{
	public void init( Activity activity, String key, int store )
	{
		Amplitude.getInstance().initialize( activity, key ).enableForegroundTracking( activity.getApplication() );
		Amplitude.getInstance().identify( new Identify().set( "store", store ) );
	}

	public void log( boolean openClose, String eventCategory, String eventAction, String eventLabel, boolean hasGoogleAnalytics, int whichStore, String googlePlayPlayerID, String json, String mempool )
	{
		JSONObject properties = new JSONObject();
		try
		{
			properties.put( "openClose", openClose );
			properties.put( "eventLabel", eventLabel );
			properties.put( "hasGoogleAnalytics", hasGoogleAnalytics );
			properties.put( "whichStore", whichStore );
			properties.put( "googlePlayPlayerID", googlePlayPlayerID );
			properties.put( "mempool", mempool );
			// Keys from json are put after the fixed ones, so a key such as "mempool" in json
			// replaces the fixed value; {"seat":1} adds seat=1.
			if ( json != null && json.length() > 0 )
			{
				JSONObject extra = new JSONObject( json );
				for ( Iterator<String> keys = extra.keys(); keys.hasNext(); )
				{
					String key = keys.next();
					properties.put( key, extra.get( key ) );
				}
			}
		}
		catch ( JSONException e )
		{
			// Malformed json is only logged: the event below is still sent with the six fixed
			// properties and any json keys merged before the failure.
			REBaseActivity.reActivityLog( "Amplitude: bad event json " + json );
		}
		// The event type joins the two names, e.g. "game" and "start" give "game:start".
		Amplitude.getInstance().logEvent( eventCategory + ":" + eventAction, properties );
	}

	public void setUser( int level )
	{
		Amplitude.getInstance().identify( new Identify().set( "level", level ) );
	}

	public void unsetUser()
	{
		Amplitude.getInstance().clearUserProperties();
	}
}
