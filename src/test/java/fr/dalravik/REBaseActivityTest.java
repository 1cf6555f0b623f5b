/*
 * Drives the activity under Robolectric and checks what reaches the native engine, read through
 * engine() as the list of recorded native calls in order. Each test starts with launch(). Tests
 * that need the GL side then call surface() and frame(), because touches are refused before a
 * surface exists and the soft keyboard and exit only take effect on a frame. ShadowLog.clear()
 * comes just before the steps whose full list is asserted, so start-up entries drop out of that
 * list.
 */
package fr.dalravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class REBaseActivityTest extends EngineTest
{
	/**
	 * Builds a touchscreen event from x,y pairs, one pointer per pair, each with an id equal to
	 * its index. For example, touch(ACTION_MOVE, 131, 351, 201, 401) gives pointer 0 at (131,351)
	 * and pointer 1 at (201,401); an odd last value is dropped by the halving.
	 */
	private static MotionEvent touch( int action, float... xy )
	{
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for ( int i = 0; i < count; i++ )
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain( 0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0 );
	}

	@Test
	public void launchInitsTheEngineThenRendersFrames()
	{
		launch();
		assertEquals( "Gem Board", REBaseActivity.strAppName );
		assertEquals( "1.0-841", REBaseActivity.strVersionName );
		assertTrue( engine().contains( "No Expansion files needed" ) );
		// No expansion file is needed, so the file name stays empty.
		assertEquals( "", REBaseActivity.expansionFilename );
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize( size );
		assertEquals( size.x, activity.getWidth() );
		assertEquals( size.y, activity.getHeight() );

		surface( 480, 800 );
		frame();
		int width = REBaseActivity.myGLView.getWidth(), height = REBaseActivity.myGLView.getHeight();
		// Two inits are expected: one with the GL view's own size and true, then one with the 480
		// by 800 surface and false.
		assertTrue( engine().contains( "nativeInit " + width + " " + height + " true" ) );
		assertTrue( engine().contains( "nativeInit 480 800 false" ) );
		assertTrue( engine().contains( "nativeRender" ) );
	}

	@Test
	public void lifecycleSavesResumesAndReturns()
	{
		launch();
		ShadowLog.clear();
		controller.pause();
		controller.resume();
		controller.stop();
		activity.onWindowFocusChanged( true );
		context().sendBroadcast( new Intent( Intent.ACTION_SCREEN_OFF ) );
		idle();
		// The clear above drops the start-up calls, so this is exactly what the five lifecycle
		// steps sent, in order; idle() lets the screen-off broadcast be handled before the check.
		assertEquals( "[nativeAutoSave, nativeOnResume, nativeGotoBackground, nativeReturnBackground 0, nativeAutoSave]", engine().toString() );
	}

	@Test
	public void touchesAndWheelReachTheEngineOnlyAfterInit()
	{
		launch();
		REGLSurfaceView view = REBaseActivity.myGLView;
		// Before surface() the view refuses touches, returning false.
		assertFalse( view.onTouchEvent( touch( MotionEvent.ACTION_DOWN, 120, 340 ) ) );
		surface( 480, 800 );
		ShadowLog.clear();
		view.onTouchEvent( touch( MotionEvent.ACTION_DOWN, 120, 340 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_MOVE, 130, 350 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_POINTER_DOWN | ( 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT ), 130, 350, 200, 400 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_MOVE, 131, 351, 201, 401 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_POINTER_UP | ( 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT ), 131, 351, 201, 401 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_UP, 131, 351 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_DOWN, 50, 60 ) );
		view.onTouchEvent( touch( MotionEvent.ACTION_POINTER_DOWN | ( 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT ), 50, 60, 210, 410 ) );
		MotionEvent.PointerCoords[] scroll = { new MotionEvent.PointerCoords() };
		scroll[0].setAxisValue( MotionEvent.AXIS_VSCROLL, -1 );
		MotionEvent wheel = MotionEvent.obtain( 0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[] { new MotionEvent.PointerProperties() },
			scroll, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0 );
		assertTrue( view.onGenericMotionEvent( wheel ) );
		// Each entry reads as the first pointer's action (0 down, 1 up, 2 move) and position, then
		// the second pointer's action and position, or -1s when there is no second pointer. A
		// second finger going down shows as 0 beside the first as 2, and its lifting leaves only
		// the first pointer's move.
		assertEquals( "[nativeMotion 0 120 340 -1 -1 -1, nativeMotion 2 130 350 -1 -1 -1, nativeMotion 2 130 350 0 200 400, "
			+ "nativeMotion 2 131 351 2 201 401, nativeMotion 2 131 351 -1 -1 -1, nativeMotion 1 131 351 -1 -1 -1, "
			+ "nativeMotion 0 50 60 -1 -1 -1, nativeMotion 2 50 60 0 210 410, nativeMotion 6 0 0 0 0 0]", engine().toString() );
	}

	@Test
	public void keysReachTheEngineButVolumeGoesToTheSystem()
	{
		launch();
		ShadowLog.clear();
		assertTrue( activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A ) ) );
		activity.dispatchKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP ) );
		// KEYCODE_A is 29 and 97 is the code of 'a'; the volume key release adds no entry, since
		// it is left to the system.
		assertEquals( "[nativeKey 1 29 97]", engine().toString() );
	}

	@Test
	public void softKeyboardFollowsTheRequestOnTheNextFrame()
	{
		launch();
		surface( 480, 800 );
		InputMethodManager imm = (InputMethodManager)activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		activity.inputText( true );
		// The request alone does not show the keyboard; the next frame() applies it.
		assertFalse( shadowOf( imm ).isSoftInputVisible() );
		frame();
		assertTrue( shadowOf( imm ).isSoftInputVisible() );
		activity.inputText( false );
		frame();
		assertFalse( shadowOf( imm ).isSoftInputVisible() );
	}

	/**
	 * Opens the text dialog, lets idle() show it, and returns it as the latest dialog.
	 */
	private AlertDialog askText()
	{
		activity.newInputText( "Name", false );
		idle();
		return (AlertDialog)ShadowDialog.getLatestDialog();
	}

	@Test
	public void textDialogGivesTheTypedTextOrNothing()
	{
		launch();
		AlertDialog dialog = askText();
		( (EditText)dialog.findViewById( R.id.re_edit ) ).setText( "Ada" );
		dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		askText().getButton( DialogInterface.BUTTON_NEGATIVE ).performClick();
		idle();
		assertTrue( engine().contains( "nativeEndInput Ada" ) );
		// The cancelled second dialog is expected to send empty text, hence nothing after the
		// space.
		assertTrue( engine().contains( "nativeEndInput " ) );
	}

	@Test
	public void exitAppFinishesOnTheNextFrameAndARelaunchRendersAgain()
	{
		launch();
		surface( 480, 800 );
		activity.exitApp();
		frame();
		// exitApp finishes the activity only once a frame runs.
		assertTrue( activity.isFinishing() );
		ShadowLog.clear();
		frame();
		// A frame of the finished activity renders nothing; the fresh launch below renders again.
		assertFalse( engine().contains( "nativeRender" ) );
		launch();
		surface( 480, 800 );
		frame();
		assertTrue( engine().contains( "nativeRender" ) );
	}

	@Test
	public void browserAndWebPageOpen()
	{
		launch();
		activity.openBrowser( "https://example.org/rules" );
		Intent view = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, view.getAction() );
		assertEquals( "https://example.org/rules", view.getDataString() );

		activity.showWebpage( "<p>Rules</p>" );
		idle();
		Intent page = shadowOf( activity ).getNextStartedActivity();
		// The web page opens in REWebViewActivity, built here from the started intent; the first
		// child of its content view is the WebView holding the HTML.
		REWebViewActivity web = Robolectric.buildActivity( REWebViewActivity.class, page ).setup().get();
		WebView webView = (WebView)( (ViewGroup)web.findViewById( android.R.id.content ) ).getChildAt( 0 );
		assertEquals( "<p>Rules</p>", shadowOf( webView ).getLastLoadDataWithBaseURL().data );
	}

	@Test
	public void helpShiftFaqOpens()
	{
		launch();
		activity.openHelpShiftFAQ();
		// Checked through the log: the first entry under tag Helpshift must be showFAQs.
		assertEquals( "showFAQs", ShadowLog.getLogsForTag( "Helpshift" ).get( 0 ).msg );
	}
}
