/*
 * Drives the Facebook login and post flows. Each test installs the Facebook app's package, catches
 * the login screen the activity starts for result and answers it. Engine lines starting with
 * loginFacebook are the answers checked. isFacebookActive is set before and after each test, so
 * every test both starts and leaves with Facebook active.
 */
package fr.dalravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends EngineTest
{
	@Before
	@After
	public void activate()
	{
		REBaseActivity.isFacebookActive = true;
	}

	/** With the Facebook app installed, logs in; the Facebook app answers resultCode for Ada. */
	private void login( int resultCode )
	{
		install( "com.facebook.katana" );
		launch().loginFacebook();
		IntentForResult login = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( "com.facebook.katana", login.intent.getPackage() );
		// The answer carries id 7 and name Ada; only the name appears in the expected lines.
		shadowOf( activity ).receiveResult( login.intent, resultCode, new Intent().putExtra( "id", "7" ).putExtra( "name", "Ada" ) );
		idle();
	}

	private static List<String> answers()
	{
		return engine().stream().filter( line -> line.startsWith( "loginFacebook" ) ).toList();
	}

	@Test
	public void loginAnswersTheName()
	{
		login( Activity.RESULT_OK );
		assertEquals( List.of( "loginFacebookAnswer true false Ada" ), answers() );
	}

	@Test
	public void cancelledLoginAnswersNoName()
	{
		login( Activity.RESULT_CANCELED );
		assertEquals( List.of( "loginFacebookAnswer false false null" ), answers() );
	}

	@Test
	public void postAnswersPosted()
	{
		login( Activity.RESULT_OK );
		activity.postFacebook( "https://a.b", "https://a.b/c.png", "Gem Board", "Won", "Hi" );
		idle();
		// The login's answer is first and the post's answer is second.
		assertEquals( "loginFacebookAnswer false true null", answers().get( 1 ) );
	}

	@Test
	public void withoutFacebookAppLoginDoesNothing()
	{
		// No Facebook package is installed here, so no login screen starts and no answer is
		// logged.
		launch().loginFacebook();
		idle();
		assertNull( shadowOf( activity ).getNextStartedActivityForResult() );
		assertEquals( List.of(), answers() );
	}
}
