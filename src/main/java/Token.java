/*
 * A marker that moves one or two pixels per step toward a fixed target in board pixel coordinates,
 * and draws itself as one of two sprites.
 */
import javax.microedition.lcdui.Graphics;

public final class Token {

	int posX, posY, targetX, targetY, kind;

	// Constructor
	public Token( int posX, int posY, int targetX, int targetY, int kind ) {
	
		this.posX = posX;
		this.posY = posY;

		this.targetX = targetX;
		this.targetY = targetY;
		
		this.kind = kind;
		
	}

	//----------------------------------------------------------------------
	// STEP()
	//----------------------------------------------------------------------
	public final void step( ) {
			
			// Kind 1 moves 2 pixels per axis per step. An axis one pixel from its target is first
			// snapped to it, so moving from 5 toward 6 lands on 6 instead of bouncing between 7
			// and 5.
			int step = 1;

			if ( kind == 1 ) {
			
				step = 2;

				if ( posX - targetX == 1 || posX - targetX == -1 ) posX = targetX;
				if ( posY - targetY == 1 || posY - targetY == -1 ) posY = targetY;

			}
	
			if ( posX > targetX ) posX -= step;
			if ( posX < targetX ) posX += step;

			if ( posY > targetY ) posY -= step;
			if ( posY < targetY ) posY += step;

	} // step()
	
	//----------------------------------------------------------------------
	// DRAW TOKEN
	//----------------------------------------------------------------------
	public final void draw( Graphics g, int centerX, int centerY ) {
	
		// Positions are board-relative, so Level.originX/originY and the caller's offsets are
		// added. Kind 1 uses sprite 17 and any other kind uses 18.
		if ( kind == 1 )
			Resources.drawSprite( posX + Level.originX + centerX, posY + Level.originY + centerY, 17, g );
		else Resources.drawSprite( posX + Level.originX + centerX, posY + Level.originY + centerY, 18, g );
		
	} // draw()

} // Token
