/*
 * A shot that moves one pixel per axis on each move toward a fixed target, detects nearby player
 * missiles, and is drawn relative to the board origin.
 */
import javax.microedition.lcdui.Graphics;

public final class Bullet
{
	int x;
	int y;
	int targetX;
	int targetY;
	
	public Bullet(int posX, int posY, int targetX, int targetY)
	{
		x = posX;
		y = posY;
		this.targetX = targetX;
		this.targetY = targetY;
	}
	
	public final void move()
	{
		if (x > targetX) x--;
		if (x < targetX) x++;
		if (y > targetY) y--;
		if (y < targetY) y++;
	}
	
	public final boolean hitsMissile()
	{
		boolean hit = false;
		int i;
		int ds;
		Token t;
	for (i = 0; i < Player.missiles.size(); i++)
	{
		t = (Token) Player.missiles.elementAt(i);
		ds = (x - t.posX) * (x - t.posX) + (y - t.posY) * (y - t.posY);
		// ds < 9 means the missile is less than 3 pixels away; offsets (2,2) give 8 and count as a
		// hit.
		if (ds < 9)
		{
			hit = true;
			if (t.kind == 1) Player.missiles.removeElementAt(i);
		}
	}
		return hit;
	}
	
	public final void draw(Graphics g, int ox, int oy)
	{
		Resources.drawSprite(x + Level.originX + ox, y + Level.originY + oy, 4, g);
	}
}
