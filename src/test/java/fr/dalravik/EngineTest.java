package fr.dalravik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches REBaseActivity as the manifest's launcher intent does, plays the GL host's part and
 * reads what the engine stand-in reports under the tag REBaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTest
{
	static final GL10 NO_GL = (GL10)Proxy.newProxyInstance( GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, ( proxy, method, args ) -> null );

	protected ActivityController<REBaseActivity> controller;
	protected REBaseActivity activity;

	@Before
	public void clearLog()
	{
		ShadowLog.clear();
	}

	/** Installs a package, as the device would have it, before the activity is created. */
	protected static void install( String packageName )
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf( context().getPackageManager() ).installPackage( info );
	}

	protected static Context context()
	{
		return RuntimeEnvironment.getApplication();
	}

	protected REBaseActivity launch()
	{
		Intent intent = context().getPackageManager().getLaunchIntentForPackage( context().getPackageName() );
		controller = Robolectric.buildActivity( REBaseActivity.class, intent ).setup();
		activity = controller.get();
		return activity;
	}

	/** The GL thread's surface creation and size. */
	protected void surface( int width, int height )
	{
		REBaseActivity.myGLView.mRenderer.onSurfaceCreated( NO_GL, null );
		REBaseActivity.myGLView.mRenderer.onSurfaceChanged( NO_GL, width, height );
	}

	protected void frame()
	{
		REBaseActivity.myGLView.mRenderer.onDrawFrame( NO_GL );
		idle();
	}

	protected static void idle()
	{
		shadowOf( Looper.getMainLooper() ).idle();
	}

	/** What the engine stand-in and the activity reported, oldest first. */
	protected static List<String> engine()
	{
		List<String> lines = new ArrayList<String>();
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( "REBaseActivity" ) )
		{
			if ( item.type == Log.INFO )
			{
				lines.add( item.msg );
			}
		}
		return lines;
	}
}
