import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/** Starts the real MIDlet in MicroEmulator's Headless, inside the test's JVM. */
final class Emulator {

	static ZyZy midlet;
	static GameCanvas canvas;
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	static GameCanvas start( String... args ) {
		// System.out is captured because played() searches the emulator's log for clips that were
		// played.
		System.setOut( new PrintStream( out, true ) );
		String[] all = new String[args.length + 2];
		System.arraycopy( args, 0, all, 0, args.length );
		// The tests read and set the game's statics directly. That works only when the MIDlet's
		// classes come from the test's own class loader.
		all[args.length] = "--usesystemclassloader";
		all[args.length + 1] = "ZyZy";
		Headless.main( all );
		midlet = (ZyZy) MIDletBridge.getCurrentMIDlet();
		await( "the canvas", () -> Display.getDisplay( midlet ).getCurrent() != null, 10 );
		return canvas = (GameCanvas) Display.getDisplay( midlet ).getCurrent();
	}

	static void await( String what, BooleanSupplier done, int seconds ) {
		// The deadline is computed in long milliseconds.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while ( !holds( done ) && System.currentTimeMillis() < end )
			try { Thread.sleep( 20 ); } catch ( InterruptedException ex ) { }
		// The condition is checked once more after the deadline, so one met at the last moment
		// still passes.
		assertTrue( "waited for " + what, holds( done ) );
	}

	/** Checks between two frames, never while the game thread is inside one */
	static boolean holds( BooleanSupplier done ) {
		// While start() waits for the canvas, canvas is still null and there is no lock to take.
		if ( canvas == null ) return done.getAsBoolean();
		synchronized ( canvas ) { return done.getAsBoolean(); }
	}

	/**
	 * getKeyCode turns the game action into a key code, which is what keyPressed expects.
	 */
	static void action( int gameAction ) { canvas.keyPressed( canvas.getKeyCode( gameAction ) ); }

	/** New game from the menu: level 1, with the sounds played so far forgotten */
	static void newGame( ) {
		out.reset();
		// Soft right leaves PLAY for the menu. From a message any key returns to the menu, and
		// soft left is used for that.
		if ( canvas.state != GameCanvas.MENU ) canvas.keyPressed( canvas.state == GameCanvas.PLAY ? GameCanvas.SOFT_RIGHT : GameCanvas.SOFT_LEFT );
		canvas.menuIndex = 0;
		action( Canvas.FIRE );
	}

	/** Walks the player one cell and waits until it stands on the next grid point */
	static void walk( int gameAction, int dx, int dy ) {
		int x = Player.x + dx * Level.cellSize, y = Player.y + dy * Level.cellSize;
		action( gameAction );
		await( "the player on the next grid point", () -> Player.x == x && Player.y == y, 5 );
	}

	static boolean played( String sound ) { return out.toString().contains( "AudioClip play /res/" + sound ); }
}
