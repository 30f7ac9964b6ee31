/*
 * MIDlet entry point. On first start it fixes the game screen at 128 by 128, creates the
 * GameCanvas and its shared off-screen buffer, and shows the canvas. quit runs destroyApp and then
 * tells the platform the MIDlet has finished.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class ZyZy extends MIDlet {

	protected Display display = null;

	public ZyZy() {
	
		display = Display.getDisplay( this );
		
	}
	
	//--------------------------------------------------------------------
	protected final void startApp( ) throws MIDletStateChangeException { 
	 	
		// startApp also runs when the MIDlet resumes after a pause; the null check limits setup to
		// the first call.
		if ( display.getCurrent() == null ) {
					
			// Set screen size
			GameCanvas.screenWidth = 128;
			// The static sizes are set before GameCanvas is constructed and before the buffer
			// image is sized from them.
			GameCanvas.screenHeight = 128;
	 		
	 		GameCanvas mainCanvas = new GameCanvas( this );
			
			GameCanvas.bufferImage = Image.createImage( GameCanvas.screenWidth, GameCanvas.screenHeight );
			GameCanvas.bufferGraphics = GameCanvas.bufferImage.getGraphics();
			
			display.setCurrent( mainCanvas );
		
		}
            
  } // startApp()
	 
	//--------------------------------------------------------------------
	protected final void pauseApp( ) {
		
	} // pauseApp()

	//--------------------------------------------------------------------
	protected final void destroyApp( boolean unconditional ) throws MIDletStateChangeException {

		display = null;
		
	}
	
	//--------------------------------------------------------------------
	public final void quit( ) {
	
		try {
			
			// Exceptions from destroyApp are ignored, so notifyDestroyed still runs.
			destroyApp(false);
			
			} catch (Exception e) { }
	
			notifyDestroyed( );
			
	} // quit()

}
