/*
 * Starts the emulator with a JAD that sets TwoWay true and RotationCount 0, then sets the other
 * variant flags directly inside the canvas lock, so the loop runs no frame while a rule is
 * checked. The After method turns them off again after each test.
 */
import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class VariantsTest {

	static GameCanvas canvas;

	@BeforeClass public static void start( ) throws Exception {
		File jad = File.createTempFile( "zyzy", ".jad" );
		try ( FileWriter w = new FileWriter( jad ) ) { w.write( "ZyZy-TwoWay: true\nZyZy-RotationCount: 0\n" ); }
		canvas = Emulator.start( "--propertiesjad", jad.getPath() );
	}

	static int pixel( Image img ) {
		int[] p = new int[1];
		// Reads the single pixel at 2,2 and drops the alpha byte, so only the RGB value is
		// compared.
		img.getRGB( p, 0, 1, 2, 2, 1, 1 );
		return p[0] & 0xFFFFFF;
	}

	@After public void defaults( ) {
		GameCanvas.stackPowerups = GameCanvas.ghost = GameCanvas.keepHeading = GameCanvas.doubleCooldown = GameCanvas.bonusLevels = false;
		GameCanvas.rotationCount = 0;
	}

	@Test public void jadSettingReachesTheGame( ) {
		assertTrue( GameCanvas.twoWay );
		assertFalse( GameCanvas.ghost );
		Emulator.newGame();
		Turret t = (Turret) Turret.turrets.elementAt( 0 );
		Emulator.await( "a shot", () -> t.shots.size() > 0, 5 );
		synchronized ( canvas ) {
			// Under the lock both shots stay put, and TwoWay makes them head for different
			// targets.
			assertEquals( 2, t.shots.size() );
			assertNotEquals( ( (Bullet) t.shots.elementAt( 0 ) ).targetX, ( (Bullet) t.shots.elementAt( 1 ) ).targetX );
		}
	}

	/** The rules the flags switch, with the loop held still */
	@Test public void powerupsStackAndGhostIgnoresShots( ) {
		Emulator.newGame();
		synchronized ( canvas ) {
			GameCanvas.stackPowerups = true;
			for ( int i = 0; i < 2; i++ ) {
				Level.cells[0][0] = 5;
				Player.hitCell( 0, 0 );
			}
			// Two stop-enemy pieces add their times, giving 24 cell steps instead of one piece's
			// time.
			assertEquals( 24 * Level.cellSize, Turret.stunTimer );

			GameCanvas.ghost = true;
			Turret t = (Turret) Turret.turrets.elementAt( 0 );
			t.shots.addElement( new Bullet( Player.x, Player.y, Player.x, 0 ) );
			Player.energy = 3;
			t.moveShots();
			// With ghost set, a bullet right on the player costs no energy.
			assertEquals( 3, Player.energy );
		}
	}

	@Test public void keepHeadingWalksOnAndDoubleCooldown( ) {
		Emulator.newGame();
		synchronized ( canvas ) {
			GameCanvas.keepHeading = true;
			Player.heading = 2;
			for ( int i = 0; i < Level.cellSize; i++ ) Player.update();
			assertEquals( 2 * Level.cellSize, Player.x );
			assertEquals( 2, Player.heading );

			GameCanvas.doubleCooldown = true;
			Turret t = new Turret( 3, Level.cellSize, Level.cellSize, Player.x, 0, 0 );
			Turret.resetTimers();
			t.fire();
			// With doubleCooldown, the turret's cooldown after firing is two cell steps.
			assertEquals( 2 * Level.cellSize, t.cooldown );
		}
	}

	@Test public void rotationTurnsTheBoardAndBonusLevelsShowTheirPicture( ) {
		Emulator.newGame();
		synchronized ( canvas ) {
			GameCanvas.rotationCount = 1;
			canvas.startLevel( 1 );
			assertEquals( 2, Level.width );
			assertEquals( 3, Level.height );
			// Rotated once, level 1 becomes 2 wide and 3 high, and its turret moves to side 2.
			assertEquals( 2, ( (Turret) Turret.turrets.elementAt( 0 ) ).side );

			// level 41: the pattern over group 9's picture, or group 1's picture whole
			canvas.startLevel( 41 );
			assertEquals( 0x202850, pixel( Level.background ) );
			// With bonusLevels, level 41 shows group 1's picture whole instead of the pattern.
			GameCanvas.bonusLevels = true;
			canvas.startLevel( 41 );
			assertEquals( 0x603020, pixel( Level.background ) );
		}
	}
}
