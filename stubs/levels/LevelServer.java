//----------------------------------------------------------------------
// STAND-IN for the game's levels server (http://levels.example/zyzy.txt).
// It serves the level file it is given for GET .../zyzy.txt, and 404 for
// anything else. The game reaches it through the proxy setting:
//   java stubs/levels/LevelServer.java PORT FILE
//   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT ... (README)
//----------------------------------------------------------------------
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class LevelServer {

	public static void main( String[] args ) throws Exception {

		start( Integer.parseInt( args[0] ), args[1] );
		System.out.println( "Levels server on 127.0.0.1:" + args[0] + ", serving " + args[1] );

	}

	static HttpServer start( int port, String file ) throws Exception {

		byte[] level = Files.readAllBytes( Paths.get( file ) );
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );

		server.createContext( "/", ex -> {
			boolean found = ex.getRequestMethod().equals( "GET" ) && ex.getRequestURI().getPath().endsWith( "/zyzy.txt" );
			ex.sendResponseHeaders( found ? 200 : 404, found ? level.length : -1 );
			if ( found ) ex.getResponseBody().write( level );
			ex.close();
		} );
		server.start();

		return server;

	}

} // LevelServer
