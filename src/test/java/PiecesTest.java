/*
 * Tests the piece effects on level 1 by writing a piece kind into cell 0,0 under the player and
 * calling Player.hitCell inside the canvas lock, so the game loop cannot run a frame in between.
 * Each test starts from a new game through Emulator.newGame.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/** The rules that play rests on, on level 1 (player at 0,0; pieces at 1,0 2,0 1,1; a bottom turret). */
public class PiecesTest {

	static GameCanvas canvas;
	static Turret turret;

	@BeforeClass public static void start( ) { canvas = Emulator.start(); }

	@Before public void newGame( ) {
		Emulator.newGame();
		turret = (Turret) Turret.turrets.elementAt( 0 );
	}

	static void place( int kind ) {
		Level.cells[0][0] = (byte) kind;
		// Counted as one more piece, since the board now holds one.
		Level.pieceCount++;
		Player.hitCell( 0, 0 );
	}

	@Test public void piecesUnderThePlayer( ) {
		synchronized ( canvas ) {
			Player.energy = 5;
			place( 4 );									// energy: 5 at most
			assertEquals( 5, Player.energy );

			place( 5 );									// stop enemy: the turret stands still
			int pos = turret.pos;
			turret.fire();
			assertEquals( pos, turret.pos );

			place( 11 );								// fill field: every empty cell a piece
			assertEquals( 1, Level.cells[0][1] );
			assertEquals( 0, Level.cells[0][0] );
			assertEquals( 5, Level.pieceCount );
			assertTrue( Level.loaded );
		}
		Emulator.await( "the filled board drawn", () -> !Level.loaded, 2 );
	}

	@Test public void crossMissilesClearCellsAndDestroyTurrets( ) {
		synchronized ( canvas ) {
			// The large stun timer keeps the turret still at the player's column, in the missiles'
			// path.
			Turret.stunTimer = 1000;
			turret.pos = Player.x;
			place( 3 );
			assertEquals( 4, Player.missiles.size() );
		}
		Emulator.await( "the turret destroyed", () -> Turret.turrets.isEmpty(), 5 );
		Emulator.await( "the row cleared", () -> Level.cells[1][0] == 0 && Level.cells[2][0] == 0, 5 );
		// The pieces at 1,0 and 2,0 are cleared with row 0, leaving only the one at 1,1.
		assertEquals( 1, Level.pieceCount );
		assertTrue( Emulator.played( "fire2enemy.mmf" ) );
	}

	@Test public void ringMissilesStopShots( ) {
		synchronized ( canvas ) {
			Turret.freezeTimer = 1000;
			turret.shots.removeAllElements();
			// A bullet one cell below the player, inside the ring of missiles.
			turret.shots.addElement( new Bullet( Player.x, Player.y + Level.cellSize, Player.x, 0 ) );
			Player.energy = 3;
			place( 2 );
			assertEquals( 8, Player.missiles.size() );
		}
		Emulator.await( "the shot stopped", () -> turret.shots.isEmpty(), 5 );
		// Energy stays at 3 because a missile stopped the shot before it reached the player.
		assertEquals( 3, Player.energy );
		assertTrue( Emulator.played( "gf2ef.mmf" ) );
	}
}
