/*
 * Checks that events and the user level pass through the activity into the Amplitude SDK, reading
 * them back from the SDK's own SQLite database. The SDK is put offline, so events stay in its
 * tables for the reads.
 */
package fr.dalravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.amplitude.api.Amplitude;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

public class AnalyticsTest extends EngineTest
{
	/** The rows of one of the SDK's tables, read on the SDK's own thread after what it was given before. */
	private static List<JSONObject> stored( String table ) throws Exception
	{
		// The read is a FutureTask posted to the SDK's thread, so it runs after the writes already
		// queued there.
		FutureTask<List<JSONObject>> read = new FutureTask<List<JSONObject>>( () ->
		{
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String path = context().getDatabasePath( "com.amplitude.api" ).getPath();
			try ( SQLiteDatabase db = SQLiteDatabase.openDatabase( path, null, SQLiteDatabase.OPEN_READONLY );
				Cursor cursor = db.query( table, new String[] { "event" }, null, null, null, null, "id" ) )
			{
				while ( cursor.moveToNext() )
				{
					rows.add( new JSONObject( cursor.getString( 0 ) ) );
				}
			}
			return rows;
		} );
		// The SDK's thread is found by its name; if no thread is named logThread the task never
		// runs and get times out after five seconds.
		for ( Thread thread : Thread.getAllStackTraces().keySet() )
		{
			if ( thread.getName().equals( "logThread" ) )
			{
				new Handler( ( (HandlerThread)thread ).getLooper() ).post( read );
			}
		}
		return read.get( 5, TimeUnit.SECONDS );
	}

	@Test
	public void eventsAndUserLevelReachTheSdk() throws Exception
	{
		launch();
		Amplitude.getInstance().setOffline( true );
		activity.analyticsLogEvent( false, "game", "early", "", 0, 0, false, "", "" );
		activity.amplitudeStart( "k", 0 );
		activity.analyticsLogEvent( false, "game", "other", "", 0, 1, false, "", "" );
		activity.analyticsLogEvent( false, "game", "start", "2p", 0, 2, false, "{\"seat\":1}", "" );
		List<JSONObject> events = stored( "events" );
		// Of the three events logged, only game:start is expected to be stored.
		assertEquals( 1, events.size() );
		JSONObject event = events.get( 0 );
		assertEquals( "game:start", event.getString( "event_type" ) );
		JSONObject properties = event.getJSONObject( "event_properties" );
		assertEquals( "2p", properties.getString( "eventLabel" ) );
		assertEquals( 0, properties.getInt( "whichStore" ) );
		// seat comes from the extra JSON that REAmplitude.log merges into the properties.
		assertEquals( 1, properties.getInt( "seat" ) );

		activity.amplitudeUser( 3 );
		List<JSONObject> identifys = stored( "identifys" );
		// Only the last identify row is checked, since earlier rows may hold other properties.
		assertTrue( identifys.get( identifys.size() - 1 ).getJSONObject( "user_properties" ).toString().contains( "\"level\":3" ) );
	}
}
