import java.net.ServerSocket;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.*;

public class DownloadTest {

	static GameCanvas canvas;

	@BeforeClass public static void start( ) { canvas = Emulator.start(); }

	static int freePort( ) throws Exception {
		try ( ServerSocket s = new ServerSocket( 0 ) ) { return s.getLocalPort(); }
	}

	static void download( int port ) {
		System.setProperty( "http.proxyHost", "127.0.0.1" );
		System.setProperty( "http.proxyPort", Integer.toString( port ) );
		canvas.menuIndex = 1;
		Emulator.action( Canvas.FIRE );
	}

	@Test public void downloadsTheServedLevel( ) throws Exception {
		int port = freePort();
		HttpServer server = LevelServer.start( port, "stubs/levels/zyzy.txt" );
		try {
			download( port );
		} finally { server.stop( 0 ); }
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
		Emulator.await( "the end of the level", () -> canvas.state == GameCanvas.MESSAGE, 5 );
		assertEquals( 999, canvas.levelNum );
		Emulator.action( Canvas.FIRE );
		assertEquals( GameCanvas.MENU, canvas.state );
	}

	@Test public void noServerGivesAMessageThenTheMenu( ) throws Exception {
		download( freePort() );
		assertEquals( GameCanvas.MESSAGE, canvas.state );
		assertEquals( "No level", canvas.message );
		Emulator.action( Canvas.FIRE );
		assertEquals( GameCanvas.MENU, canvas.state );
	}
}
