/*
 * Tests menu item 1 against a local HTTP server: download points the JVM's HTTP proxy at a free
 * port and selects the item, so the game's request reaches LevelServer, which is stopped once the
 * key press returns. The tests check the parsed level, a 21 by 21 board, and the message shown
 * when nothing answers.
 */
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.*;

public class DownloadTest {

	static GameCanvas canvas;

	@BeforeClass public static void start( ) { canvas = Emulator.start(); }

	static int freePort( ) throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed at once so the server can
		// bind it.
		try ( ServerSocket s = new ServerSocket( 0 ) ) { return s.getLocalPort(); }
	}

	static void download( int port ) {
		System.setProperty( "http.proxyHost", "127.0.0.1" );
		System.setProperty( "http.proxyPort", Integer.toString( port ) );
		canvas.menuIndex = 1;
		// The key press runs on the test thread, and the assertions made right after rely on the
		// level having been fetched inside this call.
		Emulator.action( Canvas.FIRE );
	}

	static void download( String file ) throws Exception {
		int port = freePort();
		HttpServer server = LevelServer.start( port, file );
		try {
			download( port );
		} finally { server.stop( 0 ); }
	}

	@Test public void downloadsTheServedLevel( ) throws Exception {
		download( "stubs/levels/zyzy.txt" );
		assertEquals( GameCanvas.PLAY, canvas.state );
		assertEquals( 999, canvas.levelNum );
		assertEquals( 9, Level.pieceCount );
		assertEquals( 4, Level.cells[1][0] );
		assertEquals( 2, Level.cells[0][1] );
		assertEquals( 4 * Level.cellSize, Player.x );
		assertEquals( 2, Turret.turrets.size() );
		assertEquals( 2, ( (Turret) Turret.turrets.elementAt( 0 ) ).side );
		assertEquals( 3, ( (Turret) Turret.turrets.elementAt( 1 ) ).side );

		// cleared: the menu, and no level 1000
		synchronized ( canvas ) { Level.pieceCount = 0; }
		// With pieceCount zero set under the canvas lock, the next tick takes the complete path
		// instead of loading level 1000.
		Emulator.await( "the end of the level", () -> canvas.state == GameCanvas.MESSAGE, 5 );
		assertEquals( 999, canvas.levelNum );
		Emulator.action( Canvas.FIRE );
		assertEquals( GameCanvas.MENU, canvas.state );
	}

	@Test public void theLargestLevelIsDrawnAndCrossMissilesLeaveIt( ) throws Exception {
		// 21 x 21: the player top left, one piece bottom right
		String blank = "                     ", level = "G" + blank.substring( 1 );
		// Twenty more rows of 21 blanks, joined by CRLF, after a first row that starts with G.
		for ( int j = 1; j < 21; j++ ) level += "\r\n" + blank;
		Path file = Files.createTempFile( "level", ".txt" );
		Files.write( file, ( level.substring( 0, level.length() - 1 ) + "*>" ).getBytes() );
		download( file.toString() );
		assertEquals( GameCanvas.PLAY, canvas.state );
		assertEquals( 21, Level.width );
		assertEquals( 21, Level.height );

		// Cross missiles fired from the top-left corner, which must fly off the board without
		// removing the single piece.
		synchronized ( canvas ) { PiecesTest.place( 3 ); }
		Emulator.await( "the cross missiles off the board", () -> Player.missiles.isEmpty(), 5 );
		assertEquals( 1, Level.pieceCount );
		canvas.keyPressed( GameCanvas.SOFT_RIGHT );
	}

	@Test public void noServerGivesAMessageThenTheMenu( ) throws Exception {
		// Nothing listens on a freshly freed port, so the fetch fails and the game shows the
		// no-level message.
		download( freePort() );
		assertEquals( GameCanvas.MESSAGE, canvas.state );
		assertEquals( "No level", canvas.message );
		Emulator.action( Canvas.FIRE );
		assertEquals( GameCanvas.MENU, canvas.state );
	}
}
