// Stands in for the Facebook SDK's GraphResponse: a Graph request's answer.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse
{
	final JSONObject object;
	private final FacebookRequestError error;

	GraphResponse( JSONObject object, FacebookRequestError error )
	{
		this.object = object;
		this.error = error;
	}

	public FacebookRequestError getError()
	{
		return error;
	}
}
