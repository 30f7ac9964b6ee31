/*
 * A Canvas that runs the whole game on its own thread. The constructor reads the locale and the
 * ZyZy- JAD variants, loads texts, images, two font sheets and sounds, then starts run, which
 * calls tick, repaint and serviceRepaints about every FRAME_TIME ms. tick, keyPressed and paint
 * are synchronized on the canvas, so a frame's update, a key's state change and the drawing never
 * overlap, and the tests lock the same object to hold the loop still. state selects MESSAGE, MENU
 * or PLAY: keyPressed and select move between them, startLevel enters PLAY, and tick leaves it for
 * a message.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

	//----------------------------------------------------------------------
	// Screen and work image
	//----------------------------------------------------------------------
	static int screenWidth, screenHeight;
	/**
	 * paint composes each frame through bufferGraphics and then copies bufferImage, centred, onto
	 * the real screen.
	 */
	static Image bufferImage;
	static Graphics bufferGraphics;

	//----------------------------------------------------------------------
	// Options
	//----------------------------------------------------------------------
	static String language;
	/**
	 * paused only holds the turrets: tick still moves the player while it is true. select clears
	 * it on every new game.
	 */
	static boolean soundEnabled = true, effectsEnabled = true, paused = false;
	static int powerUp = 0;

	//----------------------------------------------------------------------
	// Variants of the game
	//----------------------------------------------------------------------
	static int rotationCount = 0, blinkStyle = 0;
	/**
	 * Read once from the JAD in the constructor; being static, they keep any value set later for
	 * the rest of the run.
	 */
	static boolean alwaysBlink, bonusLevels, plainBackground, hideBoard, hideGrid, flatColors,
					twoWay, doubleCooldown, ghost, keepHeading, stackPowerups;

	//----------------------------------------------------------------------
	// Screens, soft keys and frame time
	//----------------------------------------------------------------------
	static final int MESSAGE = 0, MENU = 1, PLAY = 2;

	// Key codes of the left and right soft keys. Their labels are the rows of
	// T.DAT (TR.DAT): TYPE_ONE "OK", TYPE_TWO "Menu", TYPE_THREE "Pause", TYPE_FOUR "Resume"
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/**
	 * In milliseconds, so about 25 frames a second; a frame that takes longer than this starts the
	 * next one at once, with no catch-up.
	 */
	static final int FRAME_TIME = 40;

	ZyZy midlet;
	BitmapFont font = new BitmapFont();
	Image title;

	/**
	 * menuIndex runs 0 to 4, matching the five menuText items. nextHeading is 0 for no pending
	 * turn, else 1 left, 2 right, 3 up, 4 down, as set in keyPressed.
	 */
	int state = MENU, menuIndex = 0, levelNum = 0, nextHeading = 0;
	/**
	 * A non-null message is drawn as a centred bar by paint in any state.
	 */
	String message = null;
	/**
	 * inGame makes paint draw the board instead of the title; running false ends the loop in run.
	 */
	boolean inGame = false, running = true;

	public GameCanvas( ZyZy midlet ) {

		this.midlet = midlet;

		// Language of the phone
		language = System.getProperty( "microedition.locale" );
		if ( language == null ) language = "en";
		// Keeps the two-letter language, so "ru-RU" becomes "ru"; a locale shorter than two
		// characters makes substring throw here.
		language = language.substring( 0, 2 );

		// Variants, from the JAD (an absent one keeps its default)
		rotationCount = setting( "RotationCount", rotationCount );
		blinkStyle = setting( "BlinkStyle", blinkStyle );
		alwaysBlink = setting( "AlwaysBlink", alwaysBlink );
		bonusLevels = setting( "BonusLevels", bonusLevels );
		plainBackground = setting( "PlainBackground", plainBackground );
		hideBoard = setting( "HideBoard", hideBoard );
		hideGrid = setting( "HideGrid", hideGrid );
		flatColors = setting( "FlatColors", flatColors );
		twoWay = setting( "TwoWay", twoWay );
		doubleCooldown = setting( "DoubleCooldown", doubleCooldown );
		ghost = setting( "Ghost", ghost );
		keepHeading = setting( "KeepHeading", keepHeading );
		stackPowerups = setting( "StackPowerups", stackPowerups );

		Localizer.load( getClass(), language );
		Resources.loadImages( getClass() );

		// Latin letters, and Cyrillic ones for the Russian texts
		font.addSheet( loadSheet( "/res/F.DAT", 32, 126, 6 ) );
		// 0x410 to 0x44F is 64 characters, exactly 4 rows of 16.
		font.addSheet( loadSheet( "/res/FR.DAT", 0x410, 0x44F, 4 ) );

		Sounds.init( midlet );

		// Title, with the menu over it
		title = Resources.centerOnBackground( Resources.loadImage( getClass(), "/res/TITUL.DAT" ),
														screenWidth, screenHeight, Level.backColor );
		SfxPlayer.playIntro();

		// Started last, so the first tick and paint find every resource loaded.
		new Thread( this ).start();

	}

	//----------------------------------------------------------------------
	// SETTING FROM THE JAD: ZyZy-<name>
	//----------------------------------------------------------------------
	final int setting( String name, int value ) {

		// The JAD key is the name with the ZyZy- prefix, e.g. ZyZy-TwoWay.
		String s = midlet.getAppProperty( "ZyZy-" + name );

		// A value that is not a whole number makes parseInt throw NumberFormatException, out of
		// the constructor.
		return s == null ? value : Integer.parseInt( s.trim() );

	} // setting()

	final boolean setting( String name, boolean value ) {

		String s = midlet.getAppProperty( "ZyZy-" + name );

		// Only the exact text "true" gives true; any other present value, such as "TRUE" or "yes",
		// gives false rather than the default.
		return s == null ? value : s.trim().equals( "true" );

	} // setting()

	//----------------------------------------------------------------------
	// LOAD FONT SHEET (16 characters a row, each as wide as its cell)
	//----------------------------------------------------------------------
	final FontSheet loadSheet( String file, int first, int last, int rows ) {

		Image img = Resources.loadImage( getClass(), file );
		int[] widths = new int[last - first + 1];

		// Every cell gets the same width, e.g. an image 96 pixels wide gives 6 pixels per
		// character.
		for ( int i = 0; i < widths.length; i++ ) widths[i] = img.getWidth() / 16;

		return new FontSheet( img, widths, first, last, rows, 16 );

	} // loadSheet()

	//----------------------------------------------------------------------
	// GAME LOOP
	//----------------------------------------------------------------------
	public final void run( ) {

		while ( running ) {

			long start = System.currentTimeMillis();

			tick();
			repaint();
			serviceRepaints();

			// E.g. a frame that took 15 ms leaves 25 ms of sleep; a negative rest skips the sleep.
			long rest = FRAME_TIME - ( System.currentTimeMillis() - start );
			try { if ( rest > 0 ) Thread.sleep( rest ); } catch ( InterruptedException ex ) { }

		}

	} // run()

	//----------------------------------------------------------------------
	// ONE FRAME OF THE GAME
	//----------------------------------------------------------------------
	final synchronized void tick( ) {

		// Outside PLAY a frame changes nothing, though run still repaints.
		if ( state != PLAY ) return;

		// The player turns on a grid point, or goes back along its line
		if ( nextHeading != 0 && ( ( Player.x % Level.cellSize == 0 && Player.y % Level.cellSize == 0 ) ||
											( nextHeading + 1 ) / 2 == ( Player.heading + 1 ) / 2 ) ) {

			// (h + 1) / 2 is 1 for headings 1 and 2 and 2 for 3 and 4, so a heading on the current
			// axis, such as right (2) to left (1), applies mid-cell; a turn onto the other axis
			// stays in nextHeading until both coordinates are multiples of cellSize.
			Player.heading = nextHeading;
			nextHeading = 0;

		}

		Player.update();

		if ( !paused ) {

			for ( int i = 0; i < Turret.turrets.size(); i++ ) ( (Turret) Turret.turrets.elementAt( i ) ).fire();
			Turret.tickTimers();

		}

		// The board was filled without drawing it
		if ( Level.loaded ) {

			Level.drawBoard();
			// Cleared so the board is drawn again only after the next fill.
			Level.loaded = false;

		}

		// Energy is checked first, so a frame where energy and pieces both reach zero ends as game
		// over.
		if ( Player.energy == 0 ) {

			SfxPlayer.playGameOver();
			showMessage( "gameover" );

		} else if ( Level.pieceCount == 0 ) {

			// At or above levelLimit the game ends with the complete message; DownloadTest shows
			// the downloaded level 999 ending this way instead of loading level 1000.
			if ( levelNum < Level.levelLimit ) {

				SfxPlayer.playNextLevel();
				startLevel( levelNum + 1 );

			} else {

				SfxPlayer.playGameComplete();
				showMessage( "complete" );

			}

		}

	} // tick()

	//----------------------------------------------------------------------
	// START LEVEL
	//----------------------------------------------------------------------
	final void startLevel( int n ) {

		levelNum = n;

		// The previous level's turrets, missiles, timers and turn are dropped before loading, so
		// none of them carry over into level n.
		Turret.turrets.removeAllElements();
		Player.missiles.removeAllElements();
		Turret.resetTimers();
		Player.heading = 0;
		nextHeading = 0;

		if ( Level.loadLevel( n, getClass() ) ) {

			Level.drawBoard();
			inGame = true;
			state = PLAY;

		} else {

			inGame = false;
			// A level that does not load leaves the title behind the message, since inGame is
			// false.
			showMessage( "nolevel" );

		}

	} // startLevel()

	//----------------------------------------------------------------------
	// MESSAGE AND MENU
	//----------------------------------------------------------------------
	final void showMessage( String key ) {

		message = Localizer.get( key );
		// From MESSAGE any key returns to the menu, through the last branch of keyPressed.
		state = MESSAGE;

	} // showMessage()

	final void showMenu( ) {

		message = null;
		inGame = false;
		state = MENU;

	} // showMenu()

	final String menuText( int i ) {

		switch ( i ) {
			case 0: return Localizer.get( "new" );
			case 1: return Localizer.get( "download" );
			case 2: return Localizer.get( soundEnabled ? "soundon" : "soundoff" );
			case 3: return Localizer.get( effectsEnabled ? "effectson" : "effectsoff" );
		}

		// Every index other than 0 to 3 gives the exit text, so item 4 is exit.
		return Localizer.get( "exit" );

	} // menuText()

	final void select( ) {

		switch ( menuIndex ) {

			// New game, or the one level of the levels server
			case 0:
			// Item 1 starts level 999, which DownloadTest shows to be the level fetched over HTTP.
			case 1:
				SfxPlayer.stopClip();
				paused = false;
				Player.energy = 3;
				startLevel( menuIndex == 0 ? 1 : 999 );
				break;

			case 2:
				soundEnabled = !soundEnabled;
				if ( !soundEnabled ) SfxPlayer.stopClip();
				break;

			case 3:
				effectsEnabled = !effectsEnabled;
				break;

			case 4:
				// Cleared before quit so the loop stops after its current frame.
				running = false;
				midlet.quit();
				break;

		}

	} // select()

	//----------------------------------------------------------------------
	// KEYS
	//----------------------------------------------------------------------
	protected final synchronized void keyPressed( int keyCode ) {

		int action = getGameAction( keyCode );

		if ( state == PLAY ) {

			// The soft keys are matched by raw key code before any game action, so they win over a
			// game action mapped to the same key.
			if ( keyCode == SOFT_LEFT ) paused = !paused;
			else if ( keyCode == SOFT_RIGHT ) showMenu();
			else if ( action == LEFT ) nextHeading = 1;
			else if ( action == RIGHT ) nextHeading = 2;
			else if ( action == UP ) nextHeading = 3;
			else if ( action == DOWN ) nextHeading = 4;

		} else if ( state == MENU ) {

			// Adding 4 modulo 5 steps up with wrap-around: from 0 it goes to 4, the exit item.
			if ( action == UP ) menuIndex = ( menuIndex + 4 ) % 5;
			else if ( action == DOWN ) menuIndex = ( menuIndex + 1 ) % 5;
			else if ( action == FIRE || keyCode == SOFT_LEFT ) select();

		} else showMenu();

		repaint();

	} // keyPressed()

	//----------------------------------------------------------------------
	// PAINT
	//----------------------------------------------------------------------
	protected final synchronized void paint( Graphics g ) {

		Graphics b = bufferGraphics;
		// The clip is reset because drawing code may have narrowed it on the shared buffer.
		b.setClip( 0, 0, screenWidth, screenHeight );

		if ( inGame ) {

			// The board goes first, then turrets, missiles and the player over it, so the player
			// is drawn on top.
			b.drawImage( Level.buffer, 0, 0, Graphics.LEFT | Graphics.TOP );

			for ( int i = 0; i < Turret.turrets.size(); i++ ) ( (Turret) Turret.turrets.elementAt( i ) ).draw( b, 0, 0 );
			for ( int i = 0; i < Player.missiles.size(); i++ ) ( (Token) Player.missiles.elementAt( i ) ).draw( b, 0, 0 );
			Player.draw( b, 0, 0 );

		} else b.drawImage( title, 0, 0, Graphics.LEFT | Graphics.TOP );

		// Items sit at y 26, 42, 58, 74 and 90, 16 pixels apart, with the selected one on a lit
		// bar.
		if ( state == MENU )
			for ( int i = 0; i < 5; i++ ) drawText( menuText( i ), 26 + i*16, i == menuIndex );

		if ( message != null ) drawText( message, ( screenHeight - font.getHeight() )/2, true );

		if ( state == PLAY )
			Resources.drawCounters( paused ? Resources.TYPE_FOUR : Resources.TYPE_THREE, Resources.TYPE_TWO, b );
		else Resources.drawCounters( Resources.TYPE_ONE, Resources.EMPTY, b );

		// Fills the whole canvas first, so the margin around a smaller buffer shows the background
		// colour, e.g. a 128-wide buffer on a 176-wide canvas is drawn at x 24.
		g.setColor( Level.backColor );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.drawImage( bufferImage, ( getWidth() - screenWidth )/2, ( getHeight() - screenHeight )/2, Graphics.LEFT | Graphics.TOP );

	} // paint()

	//----------------------------------------------------------------------
	// CENTERED TEXT ON A BAR
	//----------------------------------------------------------------------
	final void drawText( String s, int y, boolean lit ) {

		int w = font.stringWidth( s );

		bufferGraphics.setColor( lit ? Level.highlightColor : Level.backColor );
		// The bar reaches 2 pixels beyond the text on each side; an unlit bar uses the background
		// colour so it hides whatever lies beneath.
		bufferGraphics.fillRect( ( screenWidth - w )/2 - 2, y - 2, w + 4, font.getHeight() + 4 );
		font.drawString( bufferGraphics, ( screenWidth - w )/2, y, s );

	} // drawText()

} // GameCanvas
