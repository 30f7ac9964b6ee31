import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * All player state is static, so there is only ever one player.
 */
public final class Player
{
	//Coordinate of Player
	static int energy;
	static int x;
	static int y;
	
	//Time Variables
	static int shieldDuration = 20;
	static int shieldTimer = 0;
	static int slideDuration = 12;
	static int slideTimer = 0;
	
	//List of active projectiles.
	static Vector missiles = new Vector(32, 8);
	
	//Players walking direction.
	static int heading = 0;
	
	/**
	 * Main player update routine.
	 */
	static final void update()
	{
		if (GameCanvas.ghost)
		{
			// In ghost mode energy cycles 1 to 5, one step per update.
			energy++;
			if (energy > 5) energy = 1;
		}
		switch (heading)
		{
			// Heading 1 is left, 2 right, 3 up and 4 down. Movement stops one cell inside the
			// board edges, e.g. with cellSize 8 and width 100, x stays between 8 and 91.
			case 1:
				if (x > Level.cellSize) x--;
				break;
			case 2:
				if (x < Level.boardPixelWidth - 1 - Level.cellSize) x++;
				break;
			case 3:
				if (y > Level.cellSize) y--;
				break;
			case 4:
				if (y < Level.boardPixelHeight - 1 - Level.cellSize) y++;
				break;
		}
		//check if the player is located in a cells center
		if (x % Level.cellSize == 0 && y % Level.cellSize == 0)
		{
			// Unless keepHeading is set, the player halts at each cell center.
			if (!GameCanvas.keepHeading) heading = 0; // reset heading
			hitCell((x / Level.cellSize) - 1, (y / Level.cellSize) - 1);
		}
		// Missiles move even while paused. Only the timers below are frozen.
		updateMissiles();
		//timers are not updated when the game is paused
		if (!GameCanvas.paused)
		{
			if (shieldTimer > 0)
			{
				shieldTimer--;
				//redraw the board once the shield has run out
				if (shieldTimer == 0)
				{
					// When the shield ends, the power-up state clears and the whole board is
					// redrawn.
					GameCanvas.powerUp = 0;
					Level.drawBoard();
				}
			}
			if (slideTimer > 0) slideTimer--;
		}
	}

	/**
	 * Checks and triggers actions for the triggered cell.
	 * @param x The x coordinate of the cell.
	 * @param y The y coordinate of the cell.
	 */
	static final void hitCell(int x, int y)
	{
		// Each pickup clears its cell, repaints the neighbours and lowers pieceCount. Value 0 is
		// an empty cell and matches no case.
		tokenSwitch:
		switch (Level.cells[x][y])
		{
			//Normal
			case 1:
				SfxPlayer.playPlayerNormal();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				break tokenSwitch;
				
			//Ring of missiles
			case 2:
				SfxPlayer.playPlayerFire();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				spawnRing();
				break tokenSwitch;
			//Cross of missiles
			case 3:
				SfxPlayer.playPlayerBigFire();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				spawnCross();
				break tokenSwitch;
			
			case 4:
				SfxPlayer.playPlayerEnergy();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				// Energy is capped at 5.
				if (energy < 5) energy++;
				break tokenSwitch;
			//Stop enemy
			case 5:
				SfxPlayer.playPlayerFreeze();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				// Durations are given in cells times cellSize, so they scale with
				// one-pixel-per-tick movement. With stackPowerups they add up; otherwise they
				// restart.
				if (GameCanvas.stackPowerups) Turret.stunTimer += 12 * Level.cellSize;
				else Turret.stunTimer = 12 * Level.cellSize;
				break tokenSwitch;
			//Player Shell
			case 6:
				SfxPlayer.playPlayerSlide();
				Level.cells[x][y] = 0;
				// A shield that is off or on its last tick needs a full board redraw. An active
				// shield is just refreshed, and the refresh never stacks.
				if (shieldTimer <= 1)
				{
					//fill the background with shield color.
					if (GameCanvas.stackPowerups)
						shieldTimer += shieldDuration * Level.cellSize;
					else shieldTimer = shieldDuration * Level.cellSize;
					Level.drawBoard();
				}
				else
				{
					shieldTimer = shieldDuration * Level.cellSize;
					Level.repaintAround(x, y);
				}
				Level.pieceCount--;
				
				break tokenSwitch;
			//Ignore enemy fire
			case 7:
				SfxPlayer.playPlayerUnmoved();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				if (GameCanvas.stackPowerups) slideTimer += slideDuration * Level.cellSize;
				else slideTimer = slideDuration * Level.cellSize;
				break tokenSwitch;
			//Slow down enemy
			case 8:
				SfxPlayer.playEnemySlow();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				if (GameCanvas.stackPowerups) Turret.slowTimer += 15 * Level.cellSize;
				else Turret.slowTimer = 15 * Level.cellSize;
				break tokenSwitch;
			//Hide enemy
			case 9:
				SfxPlayer.playEnemyHide();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				if (GameCanvas.stackPowerups) Turret.hideTimer += 15 * Level.cellSize;
				else Turret.hideTimer = 15 * Level.cellSize;
				break tokenSwitch;
			//Stop firing
			case 10:
				SfxPlayer.playEnemyNoFire();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				if (GameCanvas.stackPowerups) Turret.freezeTimer += 15 * Level.cellSize;
				else Turret.freezeTimer = 15 * Level.cellSize;
				break tokenSwitch;
			//Fill field
			case 11:
				SfxPlayer.playFillField();
				// Every empty cell becomes a normal piece, with pieceCount kept in step. The
				// collected cell is cleared afterwards, and the board is flagged with loaded
				// rather than repainted.
				for (int i = 0; i < Level.width; i++)
					for (int j = 0; j < Level.height; j++)
						if (Level.cells[i][j] == 0)
						{
							Level.cells[i][j] = 1;
							Level.pieceCount++;
						}
				
				Level.cells[x][y] = 0;
				Level.pieceCount--;
				
				Level.loaded = true;
				break tokenSwitch;
			//Attract enemy fire
			case 12:
				SfxPlayer.playAttractFire();
				Level.cells[x][y] = 0;
				Level.repaintAround(x, y);
				Level.pieceCount--;
				if (GameCanvas.stackPowerups) Turret.attractTimer += Turret.attractDuration * Level.cellSize;
				else Turret.attractTimer = Turret.attractDuration * Level.cellSize;
				break tokenSwitch;		
		}
	}

	/**
	 * Spawns a 360 degree ring of missiles.
	 */
	public static final void spawnRing()
	{
		// Eight ring missiles aim at the board edge or one pixel beyond it, so most leave the
		// board and are removed by the bounds check.
		missiles.addElement(new Token(x, y, Level.boardPixelWidth, y, 1));
		missiles.addElement(new Token(x, y, x, Level.boardPixelHeight, 1));
		missiles.addElement(new Token(x, y, -1, y, 1));
		missiles.addElement(new Token(x, y, x, -1, 1));
		missiles.addElement(new Token(x, y, -1, -1, 1));
		missiles.addElement(new Token(x, y, Level.boardPixelWidth, -1, 1));
		missiles.addElement(new Token(x, y, -1, Level.boardPixelHeight, 1));
		missiles.addElement(new Token(x, y, Level.boardPixelWidth, Level.boardPixelHeight, 1));
	}

	/**
	 * Spawns a cross of missiles.
	 */
	public static final void spawnCross()
	{
		// Cross missiles are kind 2. They clear cells and can destroy turrets.
		missiles.addElement(new Token(x + 1, y, Level.boardPixelWidth, y, 2));
		missiles.addElement(new Token(x, y + 1, x, Level.boardPixelHeight, 2));
		missiles.addElement(new Token(x - 1, y, -1, y, 2));
		missiles.addElement(new Token(x, y - 1, x, -1, 2));
	}

	/**
	 * Updates all launched missiles.
	 */
	public static final void updateMissiles()
	{
		Token t;
		for (int i = 0; i < missiles.size(); i++)
		{
			t = (Token) missiles.elementAt(i);
			t.step();
			if ((t.posX == t.targetX) && (t.posY == t.targetY))
				missiles.removeElementAt(i);
			//Check if the missiles last state is outside of the gaming 
			//screen bounds. If so remove it.
			else if(
				t.posX < 0 || t.posY <0 
				|| t.posX > Level.boardPixelWidth - 1
				|| t.posY > Level.boardPixelHeight - 1
			)
				missiles.removeElementAt(i);
			else
			{
				//cross missiles clear cells and hit turrets
				if (t.kind == 2)
				{
	// A cross missile at a cell center clears that cell. The range check covers centers outside
	// the grid, where the index would be -1 or past the end.
	if ((t.posX % Level.cellSize==0) && (t.posY % Level.cellSize==0))
	{
		int cX = t.posX / Level.cellSize - 1;
		int cY = t.posY / Level.cellSize - 1;
		if (cX >= 0 && cY >= 0 && 
			cX < Level.width && cY < Level.height
			&& Level.cells[cX][cY] != 0)
		{
			Level.cells[cX][cY] = 0;
			Level.repaintAround(cX, cY);
			Level.pieceCount--;
		}
	}
	// A turret is hit when the missile is within 1 pixel of that turret's edge and within 2 pixels
	// along its axis, since the squared offset is 4 or less.
	for (int j = 0; j < Turret.turrets.size(); j++)
	{
		Turret tr = (Turret) Turret.turrets.elementAt(j);
		switch (tr.side)
		{
		case 1:
			if ((t.posX <= 1) && ((t.posY - tr.pos) * (t.posY - tr.pos) <= 4))
			{
				SfxPlayer.playFire2Enemy();
				Turret.turrets.removeElementAt(j);
			}
			break;
		case 2:
			if ((t.posX >= Level.boardPixelWidth - 2) && ((t.posY - tr.pos) * (t.posY - tr.pos) <= 4))
			{
				SfxPlayer.playFire2Enemy();
				Turret.turrets.removeElementAt(j);
			}
			break;
		case 3:
			if ((t.posY <= 1) && ((t.posX - tr.pos) * (t.posX - tr.pos) <= 4))
			{
				SfxPlayer.playFire2Enemy();
				Turret.turrets.removeElementAt(j);
			}
			break;
		case 4:
			if ((t.posY >= Level.boardPixelHeight - 2) && ((t.posX - tr.pos) * (t.posX - tr.pos) <= 4))
			{
				SfxPlayer.playFire2Enemy();
				Turret.turrets.removeElementAt(j);
			}
			break;
		}
	}
				}
			}
		}
	}
	
	/**
	 * Paints the player on the specified graphics object.
	 * @param g The graphics object to paint on.
	 * @param ox The x coordinate of the origin on the screen.
	 * @param oy The y coordinate of the origin on the screen.
	 */
	static final void draw(
		Graphics g, int ox, int oy
	)
	{
		// While slideTimer exceeds two cells, the player blinks by skipping odd ticks (style 1) or
		// one tick in four. The last two cells are shown steadily.
		if (GameCanvas.blinkStyle == 1)
		{
			if (slideTimer > Level.cellSize * 2
				&& (slideTimer % 2 == 1)
			)
				return;
		}
		else
		{
			if (slideTimer > Level.cellSize * 2
				&& (slideTimer % 4 == 1)
			)
				return;
		}
		// Energy 0 draws nothing. Energy 1 to 5 uses sprites 5 to 9.
		if (energy > 0)
			Resources.drawSprite(
				x + Level.originX + ox,
				y + Level.originY + oy,
				5 + energy - 1,
				g
			);
	}
}
