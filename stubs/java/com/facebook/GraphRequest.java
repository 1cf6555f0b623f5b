// Stands in for the Facebook SDK's GraphRequest. No server is reachable: a GET answers the
// token's user (asked fields of id, name); a POST logs its fields and answers no error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class GraphRequest
{
	public interface Callback
	{
		void onCompleted( GraphResponse response );
	}

	public interface GraphJSONObjectCallback
	{
		void onCompleted( JSONObject object, GraphResponse response );
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public GraphRequest( AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback )
	{
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest( AccessToken accessToken, GraphJSONObjectCallback callback )
	{
		return new GraphRequest( accessToken, "me", new Bundle(), HttpMethod.GET, response -> callback.onCompleted( response.object, response ) );
	}

	public void setParameters( Bundle parameters )
	{
		this.parameters = parameters;
	}

	/** Answers the callback on the main thread, after returning. */
	public void executeAsync()
	{
		// Returns nothing, whereas the SDK's executeAsync returns the running task.
		new Handler( Looper.getMainLooper() ).post( () -> callback.onCompleted( execute() ) );
	}

	private GraphResponse execute()
	{
		if ( accessToken == null )
		{
			return new GraphResponse( null, new FacebookRequestError( "No access token" ) );
		}
		if ( httpMethod == HttpMethod.POST )
		{
			Log.i( "Facebook", "POST " + graphPath + " " + parameters );
			return new GraphResponse( null, null );
		}
		// Any GET path, not only "me", answers with the token's user, and fields other than id and
		// name are left out.
		Map<String, String> user = new HashMap<>();
		for ( String field : parameters.getString( "fields", "id,name" ).split( "," ) )
		{
			if ( field.equals( "id" ) )
			{
				user.put( field, accessToken.userId );
			}
			if ( field.equals( "name" ) )
			{
				user.put( field, accessToken.name );
			}
		}
		return new GraphResponse( new JSONObject( user ), null );
	}
}
