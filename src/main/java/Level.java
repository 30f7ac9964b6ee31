/*
 * Holds the current board as shared static state: a 21-by-21 byte grid of cell codes, its size,
 * pixel scale and screen offset, and the off-screen buffer it is drawn into. loadLevel must run
 * first. It builds the background through loadBackground, parses a cell map and then turret
 * records from a text stream, turns the grid to suit the screen, sizes the cells and creates the
 * buffer. After that, drawBoard paints the borders and calls redrawAll for a full repaint, and
 * repaintAround redraws only the area around one tile. Loading also writes Player position and
 * timers and adds Turret objects.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level {

	// MAX_ARRAY_SIZE = 21
	static byte[][]cells = new byte[21][21];

	// Level sizes
	static int width, height, cellSize, boardPixelWidth, boardPixelHeight;

	// Back image for current level
	static Image background;

	// Work image
	static Image buffer;
	/**
	 * Graphics of buffer. drawBoard, redrawAll, repaintAround and drawTile all paint through it,
	 * so loadLevel must have created buffer before any of them run.
	 */
	static Graphics bufferGraphics;
	
	/**
	 * Colours in 0xRRGGBB form. While Player.shieldTimer is positive, walls use litColor instead
	 * of wallColor, and grid lines use highlightColor instead of gridColor.
	 */
	static int backColor = 0x000000, gridColor = 0x336601,
					highlightColor = 0x66CC, wallColor = 0x96CD00,
	 	 				litColor = 0x66CCFF;

	static boolean loaded = false;
	
	// Seed for random colors generator
	static int seedBase = 1;
	
	// Number of levels; the last 10 of them are bonus levels
	static int levelLimit = 50;

	// The number of 'pieces' in current level
	static int pieceCount;

	// Bias of level to screen
	static int originX, originY;

	// Cell image for current level
	static Image cellImage;

	//----------------------------------------------------------------------
	// LOADING LEVEL FUNCTION
	//----------------------------------------------------------------------
	public static final boolean loadLevel( int levelNum, Class cl ) {

		// Load background image
		if ( !loadBackground( levelNum, cl ) ) return false;
		
		int rotateCounter = 0;
		 
		// A screen taller than it is wide gets one extra quarter turn of the map below.
		if ( GameCanvas.screenHeight > GameCanvas.screenWidth ) rotateCounter = 1;
		
		// Fill level array by zeros
		for ( int i = 0; i < 21; i++ )
			for ( int j = 0; j < 21; j++ )
				cells[i][j] = 0;

		// Reset pieces count
		pieceCount = 0;
		
 		InputStream lis;
		
		// i is the column and j the row being written. tur holds each byte read, and later serves
		// as a temporary during swaps.
		int i = 0, j = 0, tur = 0;
		
		try { 

			// Open level stream		
			if ( levelNum != 999 ) lis = cl.getResourceAsStream( "/res/l" + levelNum + ".txt" );	
			else {
				
				StreamConnection socket = (StreamConnection) Connector.open("http://levels.example/zyzy.txt");
				lis = socket.openDataInputStream();
				// From here on, levelNum is used only by the error message, so a failure while
				// reading this stream is reported as level 1.
				levelNum = 1;
				
			}
			// A missing resource yields a null stream, which is reported as a failed load.
			if ( lis == null ) return false;
			
			// Parse symbols
			while ( true ) {
			
				// The map section ends at end of stream or after byte 62. The case for 62 leaves i
				// and j unchanged.
				tur = lis.read();
				if ( tur < 0 ) break;

				// Once the column or row index reaches 21, any byte that would write a cell fails
				// the load instead of indexing outside cells. Row breaks, byte 10 and the
				// terminator are still accepted.
				if ( tur != 13 && tur != 10 && tur != 62 && ( i >= 21 || j >= 21 ) ) return false;

				switch (tur)
				{
				// Byte 13 starts a new row. Byte 10 is skipped below without moving either index.
				case 13:
					i = 0;
					j++;
					break;
				// Byte 32 leaves the cell empty but still advances the column. Every other
				// accepted cell byte except 71 stores a nonzero code and counts one piece.
				case 32:
					cells[i][j] = 0;
					i++;
					break;
				case 42:
					cells[i][j] = 1;
					pieceCount++;
					i++;
					break;
				case 52:
					cells[i][j] = 3;
					pieceCount++;
					i++;
					break;
				case 56:
					cells[i][j] = 2;
					pieceCount++;
					i++;
					break;
				case 64:
					cells[i][j] = 11;
					pieceCount++;
					i++;
					break;
				case 65:
					cells[i][j] = 12;
					pieceCount++;
					i++;
					break;
				case 70:
					cells[i][j] = 5;
					pieceCount++;
					i++;
					break;
				case 37:
					cells[i][j] = 10;
					pieceCount++;
					i++;
					break;
				case 72:
					cells[i][j] = 9;
					pieceCount++;
					i++;
					break;
				case 83:
					cells[i][j] = 6;
					pieceCount++;
					i++;
					break;
				case 84:
					cells[i][j] = 8;
					pieceCount++;
					i++;
					break;
				// Byte 71 marks the player's start, not a cell. It is stored 1-based so that,
				// after scaling, it lands on the intersection (i+1)*cellSize where tile (i, j) is
				// drawn.
				case 71:
					Player.x = i + 1;
					Player.y = j + 1;
					i++;
					break;
				case 85:
					cells[i][j] = 7;
					pieceCount++;
					i++;
					break;
				case 35:
					cells[i][j] = 4;
					pieceCount++;
					i++;
					break;
				case 62:
					break;
				case 10:
					break;
				// Any unlisted byte returns false. cells and pieceCount keep whatever was parsed
				// up to that point.
				default:
					return false;
				}

				if ( tur == 62 ) break;

			}
	
			// i may equal 21 after a full 21-cell row, but j must stay below 21, so height is at
			// most 21.
			if ( i > 21 || j >= 21 ) return false;

			// Set level sizes
			width = i;
			// width is the cell count of the row that the terminator ends, and height is the
			// number of row breaks plus one. Example: three rows of five cells joined by two row
			// breaks, with the terminator right after the last cell, give width 5 and height 3.
			height = j+1;
			
			// Quarter turns come from GameCanvas, plus one on a portrait screen. Any total of 4 or
			// more resets to 0, so 3 plus 1 gives no turn.
			int rotationCount = GameCanvas.rotationCount;
			
			if ( rotateCounter != 0 )
				rotationCount++;
				
			if ( rotationCount >= 4 ) rotationCount = 0;
			
			// Rotate level array to fit it on the screen
			for ( i = 0; i < rotationCount; i++ ) rotateBoard();

			// Create scale of cells (cell size in pixels)
			cellSize = ( GameCanvas.screenHeight - 1 )/( height + 1 );
			// cellSize is the largest size that fits both axes with one cell of margin, using the
			// rotated width and height. Example: on a 128-by-128 screen with width 10 and height
			// 8, 127/9 = 14 and 127/11 = 11, so cellSize is 11.
			if ( ( GameCanvas.screenWidth - 1 ) / ( width + 1 ) < cellSize )
				cellSize = ( GameCanvas.screenWidth - 1 )/( width + 1 );
				
			// Set coordinates for player
			Player.x *= cellSize;
			// Player coordinates become pixels relative to the board origin. rotateBoard has
			// already turned them in cell units.
			Player.y *= cellSize;
		
			// turReload is set by a byte-70 record and stays in effect for every turret that
			// follows, until the next such record.
			int turType = -1, turMin, turMax, turPos, sign, turReload = 0;

			// Parse turrets data
			while ( true ) {
			
				// The turret section runs to end of stream. Bytes 13, 32 and 10 are skipped, and
				// any other unlisted byte fails the load.
				tur = lis.read();
				if ( tur < 0 ) break;
				
				// Reset for each byte, so only a type byte leads to turret creation below.
				turType = -1;
				
				switch( tur ) {
				case 13:
					break;
				case 32:
					break;
				case 68:
					turType = Resources.TYPE_FOUR;
					break;
				case 70:
					// The byte after 70 is read as the reload value through parseDigit.
					turReload = parseDigit( lis.read( ) );
					break;
				case 76:
					turType = Resources.TYPE_ONE;
					break;
				case 82:
					turType = Resources.TYPE_TWO;
					break;
				case 85:
					turType = Resources.TYPE_THREE;
					break;
				case 10:
					break;
				default:
					return false;
				}
				
				// A turret record is its type byte followed by three parseDigit values (min, max,
				// position) and one sign byte. Only byte 45 gives a negative direction.
				if ( turType != -1 ) {

					turMin =  parseDigit( lis.read( ) );
					turMax =  parseDigit( lis.read( ) );
					turPos =  parseDigit( lis.read( ) );

					sign = lis.read( );
					
					if ( sign == 45 ) sign = -1;
					else sign = 1;
								
					// Remaps the record onto the turned grid. Some types only change to another
					// type; the others also mirror their range across the board. rotateBoard has
					// already swapped width and height, so the current sizes are used.
					if ( rotationCount == 1 ) {
					
						if ( turType == Resources.TYPE_THREE ) {
						
							tur = turMin;
							// Mirroring with height 8: min 2, max 5 and pos 3 become min 4, max 7
							// and pos 6, and the direction flips. tur keeps the old min during the
							// swap.
							turMin = height - turMax + 1;
							turMax = height - tur + 1;
							turPos = height - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_ONE;
						
						} else if ( turType == Resources.TYPE_ONE )
							turType = Resources.TYPE_FOUR;
						else if ( turType == Resources.TYPE_FOUR ) {
						
							tur = turMin;
							turMin = height - turMax + 1;
							turMax = height - tur + 1;
							turPos = height - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_TWO;
							
						} else if ( turType == Resources.TYPE_TWO )
							turType = Resources.TYPE_THREE;
					
					}

					// For a half turn every type is mirrored and swapped with its partner: THREE
					// and FOUR across width, ONE and TWO across height.
					if ( rotationCount == 2 ) {
					
						if ( turType == Resources.TYPE_THREE ) {
						
							tur = turMin;
							turMin = width - turMax + 1;
							turMax = width - tur + 1;
							turPos = width - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_FOUR;
						
						} else if ( turType == Resources.TYPE_ONE ) {
						
							tur = turMin;
							turMin = height - turMax + 1;
							turMax = height - tur + 1;
							turPos = height - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_TWO;
						
						} else if ( turType == Resources.TYPE_FOUR ) {
						
							tur = turMin;
							turMin = width - turMax + 1;
							turMax = width - tur + 1;
							turPos = width - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_THREE;
						
						} else if ( turType == Resources.TYPE_TWO ) {
						
							tur = turMin;
							turMin = height - turMax + 1;
							turMax = height - tur + 1;
							turPos = height - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_ONE;
						
						}
					
					}
					
					// For three quarter turns, THREE and FOUR are mirrored across height and
					// become TWO and ONE. ONE and TWO are mirrored across width and become THREE
					// and FOUR.
					if ( rotationCount == 3 ) {
					
						if ( turType == Resources.TYPE_THREE ) {
						
							tur = turMin;
							turMin = height - turMax + 1;
							turMax = height - tur + 1;
							turPos = height - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_TWO;
						
						} else if ( turType == Resources.TYPE_ONE ) {
						
							tur = turMin;
							turMin = width - turMax + 1;
							turMax = width - tur + 1;
							turPos = width - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_THREE;
						
						} else if ( turType == Resources.TYPE_FOUR ) {
						
							tur = turMin;
							turMin = height - turMax + 1;
							turMax = height - tur + 1;
							turPos = height - turPos + 1;
							sign = -sign;
							
							turType = Resources.TYPE_ONE;
						
						} else if ( turType == Resources.TYPE_TWO ) {
						
							tur = turMin;
							turMin = width - turMax + 1;
							turMax = width - tur + 1;
							turPos = width - turPos + 1;
							sign = -sign;

							turType = Resources.TYPE_FOUR;
						
						}
					
					}

					// Range and position are scaled to pixels. Speed is Turret.step with the sign
					// applied.
					Turret.turrets.addElement( new Turret( turType, turMin*cellSize, turMax*cellSize, 
																				turPos*cellSize, Turret.step*sign, turReload ) );
				}
			}
		
			} catch (Exception ex) {
				// Any I/O or runtime exception in either section is logged here and reported as a
				// failed load.
				System.out.println("Error read level #" + Integer.toString(levelNum));
				return false;
			}

		// Board size in pixels
		boardPixelWidth = (width+1)*cellSize + 1;
		// The board spans width+1 by height+1 cells, plus one pixel for the closing grid line.
		// With cellSize 11 and width 10, that is 122 pixels.
		boardPixelHeight = (height+1)*cellSize + 1;

		// Free memory
		Runtime.getRuntime().gc();

		// Create buffer image (screen size by default)
		buffer = Image.createImage( GameCanvas.screenWidth, GameCanvas.screenHeight );
		// A new full-screen buffer is created on every successful load.
		bufferGraphics = buffer.getGraphics();

		// Set coordinates for upper-left corner of level
		originX = ( GameCanvas.screenWidth - boardPixelWidth )/2;
		// Centres the board. On a 128-pixel screen, (128 - 122)/2 gives originX 3.
		originY = ( GameCanvas.screenHeight - boardPixelHeight )/2;

		// Both player timers are cleared on every successful load.
		Player.shieldTimer = 0;

		Player.slideTimer = 0;
		
		return true;

	} // loadLevel()

	//----------------------------------------------------------------------
	// ROTATE LEVEL
	//----------------------------------------------------------------------
	public static final void rotateBoard( ) {

		// Turns the grid a quarter turn: old cell (j, i) moves to (i, width-1-j). Example with
		// width 3 and height 2: cell (0, 1) goes to (1, 2).
		byte[][] tempBoard = new byte[21][21];

		for ( int i = 0; i < height; i++ )
			for ( int j = 0; j < width; j++ )
				tempBoard[i][width - j - 1] = cells[j][i];

		// cells is replaced by a new array rather than changed in place.
		cells = tempBoard;

		// Player.x and Player.y are still 1-based cell positions here, hence +1 instead of -1.
		// Example: a player at (1, 2) with width 3 moves to (2, 3).
		int tp = Player.x;
		Player.x = Player.y;
		Player.y = width - tp + 1;

		// Swaps width and height arithmetically without a temporary.
		width = width + height;
		height = width - height;
		width = width - height;
		
	} // rotateBoard()

	//----------------------------------------------------------------------
	// LOAD BACKGROUND IMAGE
	//----------------------------------------------------------------------
	public static final boolean loadBackground( int levelNum, Class cl ) {

		try {
		
			// Five levels share one background image: levels 1 to 5 use group 1, and levels 6 to
			// 10 use group 2.
			int groupNum = (levelNum - 1)/5 + 1;
			boolean showLevelNum = true;
			
			// With bonus levels on, each of the last 10 levels gets its own group counted from 1.
			// With levelLimit 50, level 41 uses group 1, and its overlay is skipped.
			if ( GameCanvas.bonusLevels && levelNum > (levelLimit - 10) ) {
			
				groupNum = levelNum - (levelLimit-10);
				showLevelNum = false;
				
			}

			// Load background
			Image img;

			if ( levelNum != 999 ) img = Resources.loadImage( cl, "/res/" + groupNum + ".DAT" );
			else {
			
				// Level 999 uses the title image with no overlay.
				img = Resources.loadImage( cl, "/res/TITUL.DAT" );
				showLevelNum = false;
				
			}
			
			// Resize image (center on background)
			background = Resources.centerOnBackground( img, GameCanvas.screenWidth, GameCanvas.screenHeight, backColor );
			// Fails the load when centering returned null. Only this centred copy is stored as
			// background.
			if ( background == null ) return false;

			// Cover background with sprite pattern and show a part of the image
			if ( levelNum % 5 != 0 && showLevelNum && GameCanvas.plainBackground == false ) {
			
				// Applies only to levels not divisible by 5. The screen is tiled with sprite 24,
				// then a half-screen window of the image is drawn over it, so each level in a
				// group reveals a different quarter. Every fifth level shows the whole image.
				Graphics graph = background.getGraphics();

				// The step is one pixel less than the sprite size, so neighbouring sprites overlap
				// by one pixel. The bounds run past the screen so the edges are covered.
				for ( int i = 0; i <= GameCanvas.screenWidth + 1; i += Resources.spriteWidth - 1 )
					for ( int j = 0; j <= GameCanvas.screenHeight + 1; j += Resources.spriteHeight - 1 )
						Resources.drawSprite( i, j, 24, graph );
				
				// Visible part depends on level position in its group
				
				int partX = 0, partY = 0;
				
				// Remainder 1 picks the top-left window; the following checks pick top-right,
				// bottom-right and bottom-left for remainders 2, 3 and 4. On a 128-pixel screen
				// the offsets are 12 and 52.
				if ( ( levelNum+4 ) % 5 == 0 ) {

					partX = GameCanvas.screenWidth/10;
					partY = GameCanvas.screenHeight/10;
				
				}

				if ( ( levelNum+3 ) % 5 == 0 ) {

					partX = GameCanvas.screenWidth/2 - GameCanvas.screenWidth/10;
					partY = GameCanvas.screenHeight/10;
				
				}
				
				if ( ( levelNum+2 ) % 5 == 0 ) {

					partX = GameCanvas.screenWidth/2 - GameCanvas.screenWidth/10;
					partY = GameCanvas.screenHeight/2 - GameCanvas.screenHeight/10;
				
				}
				
				if ( ( levelNum+1 ) % 5 == 0 ) {

					partX = GameCanvas.screenWidth/10;
					partY = GameCanvas.screenHeight/2 - GameCanvas.screenHeight/10;
				
				}
								
				// Clips to the chosen window, one pixel over half the screen, and draws the image
				// at the same centred position that centerOnBackground used.
				graph.setClip( partX, partY, GameCanvas.screenWidth/2 + 1, GameCanvas.screenHeight/2 + 1 );
				graph.drawImage( img, (GameCanvas.screenWidth-img.getWidth())/2, (GameCanvas.screenHeight-img.getHeight())/2, Graphics.LEFT | Graphics.TOP );
				
			}

			return true;

			} catch ( Exception ex ) {
				System.err.println("Error loading back image!");
				return false;
			}
			
	} // loadBackground()

	//----------------------------------------------------------------------
	// PARSE DIGIT
	//----------------------------------------------------------------------
	public static final int parseDigit( int digit ) {
	
		// Bytes above 57 count from 65 as 10, so 65 gives 10 and 70 gives 15. Other bytes subtract
		// 48, so 48 gives 0 and 57 gives 9.
		if ( digit > 57 ) return ( digit - 65 + 10 );
		else return ( digit - 48 );
		
	} // parseDigit()
	
	//----------------------------------------------------------------------
	// CREATE CELL IMAGE
	//----------------------------------------------------------------------
	public static final void makeCellImage( int color ) {
	
		// One pixel smaller than a cell, so a wall square fits between grid lines. The fill over
		// the full cell size is clipped to the image.
		cellImage = Image.createImage( cellSize - 1, cellSize - 1 );
		Graphics g = cellImage.getGraphics();
		
		g.setColor( color );
		g.fillRect( 0, 0, cellSize, cellSize );
		
	} // makeCellImage()
	
	//----------------------------------------------------------------------
	// DRAW BOARD
	//----------------------------------------------------------------------
	public static final void drawBoard( ) {

		// The wall colour and the cell image switch to litColor while the shield timer runs.
		int tempColor = wallColor;
		
		if ( Player.shieldTimer > 0 ) { tempColor = litColor; }

		// Create cell image
		makeCellImage( tempColor );
		
		if ( GameCanvas.hideBoard == false ) {
		
			// Fills the bands above, left of, below and right of the board in the wall colour. The
			// bottom and right bands start one pixel earlier and are one pixel larger.
			bufferGraphics.setColor( tempColor );
			bufferGraphics.fillRect( 0, 0, GameCanvas.screenWidth, (GameCanvas.screenHeight-boardPixelHeight)/2 );
			bufferGraphics.fillRect( 0, 0, (GameCanvas.screenWidth-boardPixelWidth)/2, GameCanvas.screenHeight );
			bufferGraphics.fillRect( 0, GameCanvas.screenHeight - (GameCanvas.screenHeight-boardPixelHeight)/2 - 1, 
																	GameCanvas.screenWidth, (GameCanvas.screenHeight-boardPixelHeight)/2 + 1 );
			bufferGraphics.fillRect( GameCanvas.screenWidth-(GameCanvas.screenWidth-boardPixelWidth)/2 - 1, 0, 
																	(GameCanvas.screenWidth-boardPixelWidth)/2 + 1, GameCanvas.screenHeight );
		
			if ( Player.shieldTimer > 0 ) bufferGraphics.setColor( highlightColor );
			else bufferGraphics.setColor( gridColor );

			// Draws a frame just outside the board, in grid or highlight colour.
			bufferGraphics.drawRect( originX - 1, originY-1, (width+1)*cellSize + 2, (height+1)*cellSize + 2 );

		}
		
		// A full repaint always follows, even when the board is hidden.
		redrawAll();

	} // drawBoard()

	//----------------------------------------------------------------------
	// DRAW BUFFER INC BACK IMAGE, GRID AND WALL
	//----------------------------------------------------------------------
	public static final void redrawAll( ) {

		// The generator is reseeded for each wall square, so a flat colour depends only on
		// seedBase and the square's position. It repaints the same each time, including from
		// repaintAround.
		Random cr = new Random();
		
		// When the board is shown, the background copy is clipped to the board so the bands from
		// drawBoard are kept. Otherwise the current clip is used.
		if ( GameCanvas.hideBoard == false ) 
			bufferGraphics.setClip( originX, originY, boardPixelWidth, boardPixelHeight );

		bufferGraphics.drawImage( background, 0, 0, Graphics.LEFT | Graphics.TOP );
		
		// Wall square (i+1, j+1) lies between the tiles at (i, j), (i+1, j), (i, j+1) and (i+1,
		// j+1) and is filled when any of them is nonzero. Starting at -1 includes the margin
		// squares beside edge tiles, and the guards keep the indices inside the grid.
		if ( GameCanvas.hideBoard == false ) {
		
			// Draw wall
			for ( int i = -1; i < width; i++ )
				for ( int j = -1; j < height; j++ )
				
					if ( ( i>=0 && j>=0 && cells[i][j] > 0 ) ||
							( i<width-1 && j>=0 && cells[i+1][j] > 0 ) ||
							( i>=0 && j<height-1 && cells[i][j+1] > 0 ) ||
							( i<width-1 && j<height-1 && cells[i+1][j+1] > 0 ) ) {
						
							if ( GameCanvas.flatColors ) {
							
								cr.setSeed( seedBase*50 + i*100 + j );
								bufferGraphics.setColor( Math.abs(cr.nextInt())%0xFFFFFE );
								bufferGraphics.fillRect( (i+1)*cellSize + 1 + originX, (j+1)*cellSize + 1 + originY, cellSize - 1, cellSize - 1 );
							
							} else
								bufferGraphics.drawImage( cellImage, (i+1)*cellSize + 1 + originX, (j+1)*cellSize + 1 + originY, Graphics.LEFT | Graphics.TOP );
										
					}				
		}
		
		// height+2 horizontal and width+2 vertical lines bound width+1 by height+1 cells, so tiles
		// sit on the inner intersections.
		if ( GameCanvas.hideGrid == false ) {
		
			// Draw grid
			if ( Player.shieldTimer > 0 )
				bufferGraphics.setColor( highlightColor );
			else bufferGraphics.setColor( gridColor );

			for ( int i = 0; i < height + 2; i++ ) 	
				bufferGraphics.drawLine( 0 + originX, i*cellSize + originY, (width+1)*cellSize + originX, i*cellSize + originY );

			for ( int i = 0; i < width + 2; i++ )
				bufferGraphics.drawLine( i*cellSize + originX, 0 + originY, i*cellSize + originX, (height+1)*cellSize + originY );

		}
		
		// Draw all tiles
		int i, j;
		
		// Tiles are drawn last so their sprites lie over the walls and grid.
		for ( i = 0; i < width; i++ )
			for ( j = 0; j < height; j++ )
				drawTile( i, j );

	} // redrawAll()

	//----------------------------------------------------------------------
	// DRAW BUFFER AROUND DESIGNATED CELL
	//----------------------------------------------------------------------
	public static final void repaintAround( int x, int y ) {
		
		// Repaints the 2-by-2 block of wall squares around tile (x, y), whose centre is pixel
		// ((x+1)*cellSize, (y+1)*cellSize). It restores background, walls and the two grid lines
		// through that point, then redraws the 3-by-3 neighbouring tiles.
		Random cr = new Random();
	
		// Restore background image
		bufferGraphics.setClip( x*cellSize + 1 + originX, y*cellSize + 1 + originY, 2*cellSize - 1, 2*cellSize - 1 );
		// The clip starts one pixel inside the block's outer grid lines, so those lines are not
		// erased. It is then reset to the full screen.
		bufferGraphics.drawImage( background, 0, 0, Graphics.LEFT | Graphics.TOP );
		bufferGraphics.setClip( 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight );
	
		// Draw wall
		if ( GameCanvas.hideBoard == false ) {
		
			// Uses the same corner test and seed as redrawAll, limited to squares with i in x-1..x
			// and j in y-1..y.
			for ( int i = x - 1; i < x+1; i++ )
				for ( int j = y - 1; j < y+1; j++ )

					if ( ( i>=0 && j>=0 && cells[i][j] > 0 ) ||
							( i<width-1 && j>=0 && cells[i+1][j] > 0 ) ||
							( i>=0 && j<height-1 && cells[i][j+1] > 0 ) ||
							( i<width-1 && j<height-1 && cells[i+1][j+1] > 0 ) ) {

							if ( GameCanvas.flatColors ) {
	                      	
								cr.setSeed( seedBase*50 + i*100 + j );
								bufferGraphics.setColor( Math.abs(cr.nextInt())%0xFFFFFE );
								bufferGraphics.fillRect( (i+1)*cellSize + 1 + originX, (j+1)*cellSize + 1 + originY, cellSize - 1, cellSize - 1 );
							
							} else
								bufferGraphics.drawImage( cellImage, (i+1)*cellSize + 1 + originX, (j+1)*cellSize + 1 + originY, Graphics.LEFT | Graphics.TOP );
									
					}
		}

		// Draw grid
		if ( GameCanvas.hideGrid == false ) {
		
			if ( Player.shieldTimer > 0 )
				bufferGraphics.setColor( highlightColor );
			else bufferGraphics.setColor( gridColor );

			// Draws only the two lines that cross at the tile centre, since the outer lines of the
			// block were never erased.
			bufferGraphics.drawLine( x*cellSize + originX, (y+1)*cellSize + originY, (x+2)*cellSize + originX, (y+1)*cellSize + originY );
			bufferGraphics.drawLine( (x+1)*cellSize + originX, y*cellSize + originY, (x+1)*cellSize + originX, (y+2)*cellSize + originY );

		}

		// drawTile ignores positions outside the grid, so neighbours at -1 or past the edge are
		// skipped.
		for ( int i = x - 1; i < x+2; i++ )
			for ( int j = y - 1; j < y+2; j++ )
				drawTile( i, j );

	} // repaintAround()

	//----------------------------------------------------------------------
	// DRAW TILE
	//----------------------------------------------------------------------
	public static final void drawTile( int x, int y ) {

		// Positions outside the grid are ignored. Each known code draws one sprite centred on the
		// tile's intersection, and code 0 or any other code draws nothing.
		if ( x < 0 || y < 0 || x >= width || y >= height ) return;
		
		// Maps cell code to sprite index: 1 to 10, 2 to 15, 3 to 16, 4 to 7 to sprites 11 to 14,
		// and 8 to 12 to sprites 19 to 23.
		switch ( cells[x][y] ) {

			case 1: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 10, bufferGraphics );
				
				break;
			
			}
			case 3: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 16, bufferGraphics );
				
				break;
				
			}
			case 2: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 15, bufferGraphics );
		
				break;
		
			}
			case 4: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 11, bufferGraphics );
		
				break;

			}

			case 5: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 12, bufferGraphics );
				
				break;
			
			}
			case 6: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 13, bufferGraphics );
				
				break;
				
			}
			case 7: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 14, bufferGraphics );
		
				break;
		
			}
			case 8: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 19, bufferGraphics );
		
				break;

			}
			case 9: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 20, bufferGraphics );
		
				break;

			}
			case 10: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 21, bufferGraphics );
		
				break;

			}

			case 11: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 22, bufferGraphics );
		
				break;

			}
			case 12: {

				Resources.drawSprite( (x+1)*cellSize + originX, (y+1)*cellSize + originY, 23, bufferGraphics );
		
				break;

			}

		}

	} // drawTile()

} // Level
