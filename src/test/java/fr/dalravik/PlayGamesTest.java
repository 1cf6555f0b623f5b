/*
 * Drives the Play Games sign-in through the activity. Each test installs the packages for Play
 * services and Play Games, answers the sign-in screen the activity starts, and reads the
 * nativePlayGameAnswer engine lines. The signed-in account and isPlayGameActive are reset after
 * each test.
 */
package fr.dalravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.example.games.basegameutils.GameHelper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PlayGamesTest extends EngineTest
{
	@After
	public void restore()
	{
		GoogleSignIn.setLastSignedInAccount( null );
		REBaseActivity.isPlayGameActive = false;
	}

	/** With Play services and Play Games installed, starts the sign-in and gives it this answer. */
	private void signIn( int resultCode, Intent answer )
	{
		install( "com.google.android.gms" );
		install( GameHelper.PLAY_GAMES );
		launch().startPlayGame();
		Intent signIn = started().intent;
		assertEquals( GameHelper.PLAY_GAMES, signIn.getPackage() );
		shadowOf( activity ).receiveResult( signIn, resultCode, answer );
	}

	private IntentForResult started()
	{
		return shadowOf( activity ).getNextStartedActivityForResult();
	}

	@Test
	public void signedInPlayerUnlocksPostsAndIsSignedOutByResult10001()
	{
		// An OK answer with account p1 and name Ada is expected to be reported as
		// nativePlayGameAnswer 1 Ada.
		signIn( Activity.RESULT_OK, new Intent().putExtra( GameHelper.EXTRA_ACCOUNT_ID, "p1" ).putExtra( GameHelper.EXTRA_DISPLAY_NAME, "Ada" ) );
		assertTrue( engine().contains( "nativePlayGameAnswer 1 Ada" ) );

		// The unlocked achievement is expected in the extras of the achievements screen, which is
		// started with request code 9004.
		activity.unlockSuccess( "ach1" );
		activity.showGCSuccess();
		IntentForResult screen = started();
		assertEquals( 9004, screen.requestCode );
		assertEquals( List.of( "ach1" ), screen.intent.getStringArrayListExtra( "achievements" ) );

		// The posted score and board name are expected in the extras of the leaderboard screen,
		// which is started with request code 9003.
		activity.postGCScore( 120, "board" );
		activity.showGCScore( "board" );
		screen = started();
		assertEquals( 9003, screen.requestCode );
		assertEquals( "board", screen.intent.getStringExtra( "leaderboard" ) );
		assertEquals( 120, screen.intent.getLongExtra( "score", 0 ) );

		// Answering request 131 with result code 10001 is expected to sign the player out: answer
		// 5 and no last signed-in account.
		activity.onActivityResult( 131, 10001, null );
		assertTrue( engine().contains( "nativePlayGameAnswer 5 " ) );
		assertNull( GoogleSignIn.getLastSignedInAccount( activity ) );
	}

	@Test
	public void cancelledSignInFails()
	{
		// A cancelled sign-in with no data is expected to report failure.
		signIn( Activity.RESULT_CANCELED, null );
		assertTrue( engine().contains( "nativePlayGameAnswer 0 Sign-in failed" ) );
	}

	@Test
	public void withoutPlayGamesSignInIsDisabled()
	{
		// Without the two packages installed, sign-in is reported disabled and no screen is
		// needed.
		launch().startPlayGame();
		assertTrue( engine().contains( "nativePlayGameAnswer 0 PlayGame disabled" ) );
	}
}
