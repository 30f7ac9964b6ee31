//----------------------------------------------------------------------
// STAND-IN for the Samsung phone's sound API (com.samsung.util.AudioClip),
// which MicroEmulator does not have. It plays no sound: it reads the clip
// from the resources (and throws when there is none), and prints a line
// for each play and stop, naming the file.
//----------------------------------------------------------------------
package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

public class AudioClip {

	private String file;

	public AudioClip( int type, String file ) throws IOException {

		InputStream is = getClass().getResourceAsStream( file );
		if ( is == null ) throw new IOException( "No sound " + file );

		while ( is.read() >= 0 ) ;
		is.close();

		this.file = file;

	}

	public void play( int loop, int volume ) {

		System.out.println( "AudioClip play " + file );

	}

	public void stop( ) {

		System.out.println( "AudioClip stop " + file );

	}

} // AudioClip
