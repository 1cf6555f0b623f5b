package fr.dalravik.util;

/** The outcome of a billing operation: the service's response code (0 is success) and what was asked. */
public class IabResult
{
	private final int response;
	private final String message;

	IabResult( int response, String message )
	{
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return response == IabHelper.OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	@Override
	public String toString()
	{
		return message + ": response " + response;
	}
}
