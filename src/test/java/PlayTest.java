/*
 * Drives games through real key presses while the game loop runs, waiting with Emulator.await for
 * results that take several frames. The tests cover walking onto a piece, turret shots costing
 * energy, moving to the next level, finishing the last level, game over, pause and the two sound
 * options. Each test starts with Emulator.newGame, except the last, which goes to the menu by
 * itself first.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PlayTest {

	static GameCanvas canvas;

	@BeforeClass public static void start( ) { canvas = Emulator.start(); }

	@Test public void keysWalkOntoAPieceAndShotsCostEnergy( ) {
		Emulator.newGame();
		assertEquals( GameCanvas.PLAY, canvas.state );
		assertEquals( 3, Level.pieceCount );
		Emulator.walk( Canvas.RIGHT, 1, 0 );
		assertEquals( 2, Level.pieceCount );
		assertEquals( 0, Level.cells[1][0] );
		assertTrue( Emulator.played( "p_normal.mmf" ) );
		// A turret shot may take several seconds to land, hence the 20-second wait.
		Emulator.await( "a shot", () -> Player.energy < 3, 20 );
		assertTrue( Emulator.played( "fire2gamer.mmf" ) );
	}

	@Test public void noPieceLeftStartsTheNextLevel( ) {
		Emulator.newGame();
		// The walk goes 0,0 to 1,0 to 2,0 to 2,1, and the final left press reaches 1,1, which
		// takes all three pieces of level 1.
		Emulator.walk( Canvas.RIGHT, 1, 0 );
		Emulator.walk( Canvas.RIGHT, 1, 0 );
		Emulator.walk( Canvas.DOWN, 0, 1 );
		Emulator.action( Canvas.LEFT );
		Emulator.await( "level 2", () -> canvas.levelNum == 2, 5 );
		assertTrue( Emulator.played( "nextlevel.mmf" ) );
		assertEquals( GameCanvas.PLAY, canvas.state );
		assertEquals( 4, Level.width );
		assertEquals( 2, Turret.turrets.size() );
	}

	@Test public void gameIsCompleteAfterTheLastLevel( ) {
		Emulator.newGame();
		synchronized ( canvas ) {
			// Done under the lock, so the next tick sees the last level with no pieces and shows
			// the complete message.
			canvas.startLevel( Level.levelLimit );
			Level.pieceCount = 0;
		}
		Emulator.await( "the end", () -> canvas.state == GameCanvas.MESSAGE, 5 );
		assertEquals( "Game complete", canvas.message );
		assertEquals( Level.levelLimit, canvas.levelNum );
		assertTrue( Emulator.played( "gamecomplete.mmf" ) );
		Emulator.action( Canvas.FIRE );
		assertEquals( GameCanvas.MENU, canvas.state );
	}

	@Test public void noEnergyEndsTheGame( ) {
		Emulator.newGame();
		// With energy 1, the first hit ends the game.
		Player.energy = 1;
		Emulator.await( "game over", () -> canvas.state == GameCanvas.MESSAGE, 10 );
		assertEquals( "Game over", canvas.message );
		assertTrue( Emulator.played( "gameover.mmf" ) );
	}

	@Test public void pauseHoldsTheTurrets( ) throws Exception {
		Emulator.newGame();
		canvas.keyPressed( GameCanvas.SOFT_LEFT );
		assertTrue( GameCanvas.paused );
		Turret t = (Turret) Turret.turrets.elementAt( 0 );
		int pos = t.pos, shots = t.shots.size();
		// 300 ms is about seven frames, during which a running turret would have moved or fired.
		Thread.sleep( 300 );
		assertEquals( pos, t.pos );
		assertEquals( shots, t.shots.size() );
		canvas.keyPressed( GameCanvas.SOFT_LEFT );
		assertFalse( GameCanvas.paused );
		Emulator.await( "the turret moving", () -> t.pos != pos, 2 );
	}

	@Test public void effectsOffAndSoundOffAreSilent( ) {
		// The right soft key returns to the menu, whether a game is being played or a message is
		// showing.
		canvas.keyPressed( GameCanvas.SOFT_RIGHT );
		canvas.menuIndex = 3;
		Emulator.action( Canvas.FIRE );
		assertEquals( "Effects: off", canvas.menuText( 3 ) );
		Emulator.newGame();
		Emulator.out.reset();
		Emulator.walk( Canvas.RIGHT, 1, 0 );
		assertEquals( 2, Level.pieceCount );
		assertFalse( Emulator.played( "p_normal.mmf" ) );

		canvas.keyPressed( GameCanvas.SOFT_RIGHT );
		canvas.menuIndex = 2;
		Emulator.action( Canvas.FIRE );
		assertEquals( "Sound: off", canvas.menuText( 2 ) );
		Emulator.newGame();
		Player.energy = 1;
		Emulator.await( "game over", () -> canvas.state == GameCanvas.MESSAGE, 10 );
		assertFalse( Emulator.played( "gameover.mmf" ) );
		// The options are static, so they are restored for the tests that run later in the same
		// JVM.
		GameCanvas.soundEnabled = GameCanvas.effectsEnabled = true;
	}
}
