import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/**
 * Name order runs the sound test, then the start checks, and the quit last, since quitting ends
 * the game loop.
 */
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class StartAndExitTest {

	static GameCanvas canvas;

	@BeforeClass public static void start( ) { canvas = Emulator.start(); }

	@Test public void aSoundThatDidNotLoadIsSkipped( ) {
		// Points one sound at a missing file; loading must skip it, and playing that sound must
		// not throw.
		Sounds.fileNames[1] = "none.mmf";
		Sounds.loadAll();
		SfxPlayer.playNextLevel();
		assertNull( Sounds.getClip( 1 ) );
	}

	@Test public void menuIsUpAtStart( ) {
		assertEquals( GameCanvas.MENU, canvas.state );
		assertNotNull( canvas.title );
		assertNotNull( Resources.spriteSheet );
		assertEquals( 24, Resources.counterWidth );
		assertEquals( "New game", canvas.menuText( 0 ) );
		assertTrue( Emulator.played( "intro.mmf" ) );
	}

	@Test public void quitFromTheMenu( ) {
		canvas.menuIndex = 4;
		Emulator.action( Canvas.FIRE );
		assertNull( Emulator.midlet.display );
		assertFalse( canvas.running );
	}
}
