/*
 * Loads and draws the shared images: a 5-by-5 sprite sheet, a wall image and a counter strip of
 * four stacked frames. loadImage reads a resource twice, first to size a buffer and then to fill
 * it, transforms each byte and builds an Image from the result. loadImages must succeed before
 * drawSprite or drawCounters are used. Both drawing methods clip to a small box and draw the whole
 * sheet shifted so the wanted frame falls inside it.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Resources {
	
	//----------------------------------------------------------------------
	// Counters
	//----------------------------------------------------------------------
	static Image counterImage;
	static int counterWidth, counterHeight;
	/**
	 * Frame numbers for drawCounters: EMPTY draws nothing, and TYPE_ONE to TYPE_FOUR select frames
	 * 1 to 4. Level also uses these values as turret types.
	 */
	static int EMPTY = 0, TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3, TYPE_FOUR = 4;

	//----------------------------------------------------------------------
	// Wall image
	//----------------------------------------------------------------------
	static Image wallImage;
	static int wallWidth;
	
	//----------------------------------------------------------------------
	// Sprites
	//----------------------------------------------------------------------
	static Image spriteSheet;
	static int spriteWidth, spriteHeight;
	
	//----------------------------------------------------------------------
	// LOADING IMAGES
	//----------------------------------------------------------------------
	static final boolean loadImages( Class cl ) {
	
		// Sprites
		spriteSheet = loadImage( cl, "/res/SPR.DAT" );
		if ( spriteSheet == null ) return false;
		// The sheet is a 5-by-5 grid, so a 60-pixel sheet gives 12-pixel sprites.
		spriteWidth = spriteSheet.getWidth() / 5;
		spriteHeight = spriteSheet.getHeight() / 5;
			
		// Wall
		wallImage = loadImage( cl, "/res/W.DAT" );
		if ( wallImage == null ) return false;
		wallWidth = wallImage.getWidth();
		
		return loadCounters( cl );
		
	} // loadImages()
	
	//----------------------------------------------------------------------
	// LOAD COUNTER IMAGE
	//----------------------------------------------------------------------
	public static final boolean loadCounters( Class cl ) {
	
		// A language of "ru" selects a separate counter image.
		if ( GameCanvas.language.equals("ru") ) counterImage = loadImage( cl, "/res/TR.DAT" );
		else counterImage = loadImage( cl , "/res/T.DAT" );
		
		if ( counterImage == null ) return false;
		
		counterWidth = counterImage.getWidth();
		// The four frames are stacked vertically.
		counterHeight = counterImage.getHeight() / 4;
		
		return true;
		
	} // loadCounters()

	//----------------------------------------------------------------------
	// LOAD IMAGE FROM RESOURCES
	//----------------------------------------------------------------------
	public static final Image loadImage( Class cl, String fileName ) {

		Image img;
		// Starts at 1, so the buffer ends up one byte longer than the resource.
		int total = 1;
		
		// Read total number of bytes of image resource
		try {
	
			InputStream is = cl.getResourceAsStream( fileName );
			while ( is.read( ) >= 0 ) total++;
			
			} catch ( Exception ex ) { return null; }
			
			byte[] buf = new byte[total];
			int length = 0;
	
		// Read bytes from resource and decode it
		try {
	
			// The resource is reopened because the first stream was used up. Bytes are copied one
			// at a time until read stops returning a positive count.
			InputStream is = cl.getResourceAsStream( fileName );
			int read;
			while ( ( read = is.read( buf, length, 1 ) ) > 0 ) length += read;

			// Each byte is changed by an amount that depends on its index: add 127 plus 13 times
			// the index, reduce modulo 256, then subtract 127. Only the first length bytes are
			// changed and passed on.
			for ( int i = 0; i < length; i++ ) buf[i] = (byte) ( ( ( buf[i] + 127 + i*13 ) % 256 ) - 127 );
		
			} catch ( Exception ex ) { return null; }
			
			// Any failure while reading has already returned null, which callers treat as a failed
			// load.
			img = Image.createImage( buf, 0, length );
			buf = null;
			
			return img;

	} // loadImage()
			
	//----------------------------------------------------------------------
	// CENTER IMAGE ON BACKGROUND
	//----------------------------------------------------------------------
	static final Image centerOnBackground( Image src, int dstWidth, int dstHeight, int color ) {
	
		try {			
		
			Image img = Image.createImage( dstWidth, dstHeight );		
			Graphics g = img.getGraphics();

			g.setColor( color );
			g.fillRect( 0, 0, dstWidth, dstHeight );
	
			// When src is larger than the target, the negative offsets crop it evenly on both
			// sides.
			g.drawImage( src, (dstWidth-src.getWidth())/2, (dstHeight-src.getHeight())/2, Graphics.LEFT | Graphics.TOP );
			
			return img;
			
			} catch (Exception ex) { System.out.println("Error resize image!"); }
			
			// Reached only after an exception, for example when src is null.
			return null;
			
	} // centerOnBackground()
			
	//----------------------------------------------------------------------
	// HELPER TO DRAW SPRITE
	//----------------------------------------------------------------------
	public static final void drawSprite( int x, int y, int sprIndex, Graphics g ) {
		
		int correctedWidth = spriteWidth, correctedHeight = spriteHeight;
		// Centres the sprite on (x, y). Example with 12-pixel sprites at x = 5: correctedX is -1,
		// so the clip starts at 0 and is 11 wide.
		int correctedX = x - spriteWidth/2, correctedY = y - spriteHeight/2;
		
		if ( correctedX < 0 )  { correctedWidth += correctedX; correctedX = 0; }
		if ( correctedY < 0 ) { correctedHeight += correctedY; correctedY = 0; }
		
		g.setClip( correctedX, correctedY, correctedWidth, correctedHeight );
		
		// Sprite n sits at column n % 5, row n / 5, and shifting the sheet by that many sprite
		// sizes puts it inside the clip. Example: index 17 is column 2, row 3.
		g.drawImage( spriteSheet, x - ( sprIndex%5 )*spriteWidth - spriteWidth/2, y - 
																( sprIndex/5 )*spriteHeight - spriteHeight/2, Graphics.LEFT | Graphics.TOP );

		// The clip is reset to the full screen, so a caller's own clip is lost after each sprite.
		g.setClip( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );

	} // drawSprite()

	//----------------------------------------------------------------------
	// DRAW LEFT AND RIGHT COUNTERS
	//----------------------------------------------------------------------
	public static final void drawCounters( int leftType, int rightType, Graphics g ) {
	
		if ( counterImage == null ) return;
		
		// Only the clip size is saved; it is restored at origin 0, 0.
		int clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
		
		g.setClip( 0, GameCanvas.screenHeight - counterHeight, counterWidth, counterHeight );
		
		// Placing the image top at screenHeight - type*counterHeight puts frame number type in the
		// bottom box. Type 1 shows the top frame and type 4 the last.
		if ( leftType != EMPTY )
			g.drawImage( counterImage, 0, GameCanvas.screenHeight - leftType*counterHeight, Graphics.LEFT | Graphics.TOP );
			
		g.setClip( GameCanvas.screenWidth - counterWidth, GameCanvas.screenHeight - 
																	counterHeight, counterWidth, counterHeight );
																	
		if ( rightType != EMPTY )
			g.drawImage( counterImage, GameCanvas.screenWidth - counterWidth, 
																	GameCanvas.screenHeight - rightType*counterHeight, Graphics.LEFT | Graphics.TOP );
		
		g.setClip( 0, 0, clipWidth, clipHeight );
				
	} // drawCounters()

} // Resources
