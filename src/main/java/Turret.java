import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Turret
{
	/**
	 * Static list of all live turrets. Each turret owns its own shots.
	 */
	static Vector turrets = new Vector();
	Vector shots;
	/**
	 * A value indicating on which side the turret is located
	 *	1: Left side
	 *	2: Right side
	 *	3: Top side
	 *	4: Bottom side
	 */
	int side;
	
	/**
	 * Turret position on it's axe (top or bottom -> x axis, left or right -> vertical axis
	 */
	int pos;
	
	/**
	 * The turrets min movement position.
	 */
	int minPos;
	
	/**
	 * The turrets max movement position.
	 */
	int maxPos;
	
	/**
	 * Defines in which direction on its axe the turret is moving.
	 */
	int dir;
	
	/**
	 * The time between each shot.
	 */
	int reload;
	
	/**
	 * Cooldown timer for the turret, counts down to 0.
	 */
	int cooldown;

	//Global timers
	static int step = 1;
	/**
	 * These timers are shared by all turrets. Player pickups set them in multiples of cellSize,
	 * and tickTimers counts them down.
	 */
	static int stunTimer;
	static int hideTimer;
	static int slowTimer;
	static int freezeTimer;
	static int attractTimer;
	static int attractDuration = 10;
	
	/**
	 * Creates a new turret.
	 * @param side Defines on which side the turret is located (left, right, top or bottom).
	 * @param minPos The min location on its axis.
	 * @param maxPos The max location on its axis.
	 * @param pos The start location on its axis.
	 * @param direction The initial movement direction of the turret.
	 * @param reload The turrets reload time between each shot, 0 is no reload time.
	 */
	public Turret(int side, int minPos, int maxPos, int pos, int direction, int reload)
	{
		cooldown = 0;
		shots = new Vector(5, 5);
		this.side = side;
		this.pos = pos;
		this.minPos = minPos;
		this.maxPos = maxPos;
		dir = direction;
		this.reload = reload;
	}
	
	/**
	 * Updates the global timers.
	 */
	public static final void tickTimers() 
	{
		if (hideTimer > 0) hideTimer --;
		if (freezeTimer > 0) freezeTimer --;
		if (attractTimer > 0) attractTimer --;
		if (stunTimer > 0) stunTimer --;
		if (slowTimer > 0) slowTimer --;
	}
	
	/**
	 * Resets all global timers
	 */
	public static final void resetTimers()
	{
		hideTimer = 0;
		freezeTimer = 0;
		attractTimer = 0;
		stunTimer = 0;
		slowTimer = 0;
	}
	
	/**
	 * Performs the movement and shooting operations on the turret.
	 */
	public final void fire()
	{
		// A stunned turret neither moves nor fires, but its existing shots still move below.
		if (stunTimer == 0)
		{
			// While slowed, the turret moves only on even timer values, giving half speed. A
			// turret with minPos equal to maxPos never moves.
			if ((slowTimer % 2 == 0) && (maxPos != minPos)) pos += dir;
			// Reverses at either end. step sets the speed in both directions.
			if (pos >= maxPos) dir = -step;
			if (pos <= minPos) dir = step;

			if (cooldown > 0) cooldown --;
			
			// Fires only at cell boundaries and when not frozen. Attract fire ignores the
			// cooldown.
			if ((pos % Level.cellSize == 0) && freezeTimer == 0 &&
					(cooldown == 0 || attractTimer > 0))
			switch (side)
			{
				case 1:
					// Compares rows rounded to the nearest cell. For example, with cellSize 8,
					// player y 20 and pos 24 both give row 3, so the turret fires.
					if (attractTimer > 0 ||
							((Player.y + Level.cellSize / 2) / Level.cellSize ==
							(pos + Level.cellSize / 2) / Level.cellSize))
					{
						SfxPlayer.playEnemyFire();
						// In two-way mode the turret fires two shots toward the far corners
						// instead of one straight shot.
						if (GameCanvas.twoWay)
						{
							shots.addElement(new Bullet(0, pos,
									Level.boardPixelWidth - 1, 0));
							shots.addElement(new Bullet(0, pos,
									Level.boardPixelWidth - 1,
									Level.boardPixelHeight - 1));
						}
						else
						{
							shots.addElement(new Bullet(0, pos,
									Level.boardPixelWidth - 1, pos));
						}
						// The cooldown is reload cells in ticks. With doubleCooldown it doubles,
						// and reload 0 still gives 2 * cellSize. For example, cellSize 8 and
						// reload 3 give 24, or 48 when doubled.
						cooldown = reload * Level.cellSize;
						if (GameCanvas.doubleCooldown)
						{
							if (reload == 0) cooldown = Level.cellSize;
							cooldown *= 2;
						}
					}
					break;
				case 2:
					if (attractTimer > 0 ||
							((Player.y + Level.cellSize / 2) / Level.cellSize ==
							(pos + Level.cellSize / 2) / Level.cellSize))
					{
						SfxPlayer.playEnemyFire();
						if (GameCanvas.twoWay)
						{
							shots.addElement(new Bullet(Level.boardPixelWidth - 1, pos,
									0, 0));
							shots.addElement(new Bullet(Level.boardPixelWidth - 1, pos,
									0, Level.boardPixelHeight - 1));
						}
						else
						{
							shots.addElement(new Bullet(Level.boardPixelWidth - 1, pos,
									0, pos));
						}
						cooldown = reload * Level.cellSize;
						if (GameCanvas.doubleCooldown)
						{
							if (reload == 0) cooldown = Level.cellSize;
							cooldown *= 2;
						}
					}
					break;
				case 3:
					if (attractTimer > 0 ||
							((Player.x + Level.cellSize / 2) / Level.cellSize ==
							(pos + Level.cellSize / 2) / Level.cellSize))
					{
						SfxPlayer.playEnemyFire();
						if (GameCanvas.twoWay)
						{
							shots.addElement(new Bullet(pos, 0,
									0, Level.boardPixelHeight - 1));
							shots.addElement(new Bullet(pos, 0,
									Level.boardPixelWidth - 1,
									Level.boardPixelHeight - 1));
						}
						else
						{
							shots.addElement(new Bullet(pos, 0,
									pos, Level.boardPixelHeight - 1));
						}
						cooldown = reload * Level.cellSize;
						if (GameCanvas.doubleCooldown)
						{
							if (reload == 0) cooldown = Level.cellSize;
							cooldown *= 2;
						}
					}
					break;
				case 4:
					if (attractTimer > 0 ||
							((Player.x + Level.cellSize / 2) / Level.cellSize ==
							(pos + Level.cellSize / 2) / Level.cellSize))
					{
						SfxPlayer.playEnemyFire();
						if (GameCanvas.twoWay)
						{
							shots.addElement(new Bullet(pos, Level.boardPixelHeight - 1,
									0, 0));
							shots.addElement(new Bullet(pos, Level.boardPixelHeight - 1,
									Level.boardPixelWidth - 1, 0));
						}
						else
						{
							shots.addElement(new Bullet(pos, Level.boardPixelHeight - 1,
									pos, 0));
						}
						cooldown = reload * Level.cellSize;
						if (GameCanvas.doubleCooldown)
						{
							if (reload == 0) cooldown = Level.cellSize;
							cooldown *= 2;
						}
					}
					break;
			}
		}
		moveShots();
	}
	
	/**
	 * Moves all this turrets shots.
	 */
	public final void moveShots()
	{
		int i;
		int ds;
		Bullet s;
	for (i = 0; i < shots.size(); i++)
	{
		s = (Bullet) shots.elementAt(i);
		// Shots move only on even slowTimer values, so they travel at half speed while slowed.
		if (slowTimer % 2 == 0) s.move();
		
		ds = (s.x - Player.x) * (s.x - Player.x) +
				(s.y - Player.y) * (s.y - Player.y);
		// A hit means a squared distance below 9, i.e. under 3 pixels. The slide timer or ghost
		// mode makes the player immune. The shot is used up and energy never drops below 0.
		if (Player.slideTimer == 0 && ds < 9 && !GameCanvas.ghost)
		{
			SfxPlayer.playEnemyAttack();
			if (Player.energy > 0) Player.energy --;
			shots.removeElementAt(i);
		}
		else
		{
			// A shot is dropped on reaching its target or on meeting a player missile.
			if (((s.x == s.targetX) && (s.y == s.targetY)))
			shots.removeElementAt(i);
			else if (s.hitsMissile())
			{
				SfxPlayer.playGf2ef();
				shots.removeElementAt(i);
			}
		}
	}
	}
	
	/**
	 * Draws this turret and all its shots.
	 * @param g The graphics object to use for drawing.
	 * @param ox The X position of the origin on the screen.
	 * @param oy The Y position of the origin on the screen.
	 */
	public final void draw(Graphics g, int ox, int oy)
	{
		// Shots are drawn before the blink and hide checks, so they stay visible while the turret
		// is not.
		for (int i = 0; i < shots.size(); i++)
			((Bullet) shots.elementAt(i)).draw(g, ox, oy);
		if (GameCanvas.blinkStyle == 1 && !GameCanvas.alwaysBlink)
		{
			if (stunTimer > Level.cellSize * 2 &&
					(stunTimer % 2 == 1)) return;
		}
		else
		{
			if (stunTimer > Level.cellSize * 2 &&
					(stunTimer % 4 == 1)) return;
		}
		// A hidden turret is not drawn, but it still moves and fires.
		if (hideTimer > 0) return;
		
		/* Sprites:
		 * 0-3: Turret, by side and freeze state
		 * 4: Bullet
		 */
		int x = 0;
		int y = 0;
		int frame = 0;
	switch (side)
	{
		case 1:
			// Sprites 0 and 1 are the left and right turrets, 2 and 3 the top and bottom ones. A
			// frozen turret shows the opposite side's sprite.
			if (freezeTimer == 0) frame = 0;
			else frame = 1;
			x = Level.originX;
			y = pos + Level.originY;
			break;
		case 2:
			if (freezeTimer == 0) frame = 1;
			else frame = 0;
			// The right turret sits on the last pixel column of the board.
			x = Level.boardPixelWidth - 1 + Level.originX;
			y = pos + Level.originY;
			break;
		case 3:
			if (freezeTimer == 0) frame = 2;
			else frame = 3;
			x = pos + Level.originX;
			y = Level.originY;
			break;
		case 4:
			if (freezeTimer == 0) frame = 3;
			else frame = 2;
			x = pos + Level.originX;
			y = Level.boardPixelHeight - 1 + Level.originY;
			break;
	}
		Resources.drawSprite(x + ox, y + oy, frame, g);
	}
}
