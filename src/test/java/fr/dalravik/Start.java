package fr.dalravik;

import org.junit.Test;

/**
 * The start: launches the app from its launcher intent, plays the GL host's part (surface created,
 * its size, a few frames) and prints what the engine heard. Run it with
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends EngineTest
{
	@Test
	public void start()
	{
		launch();
		surface( 1080, 1920 );
		for ( int i = 0; i < 3; i++ )
		{
			frame();
		}
		for ( String line : engine() )
		{
			System.out.println( line );
		}
	}
}
