/*
 * Draws text from up to three FontSheets, picking for each character the first sheet whose range
 * holds it and falling back to the first sheet when none does. Widths are summed per character for
 * layout, and drawing keeps the caller's clip intact by saving it before each glyph and setting it
 * back afterwards.
 */
import javax.microedition.lcdui.Graphics;

public final class BitmapFont 
{
	/**
	 * Sheets are searched in the order they were added; addSheet drops a fourth or later sheet
	 * without notice.
	 */
	private FontSheet[] sheets = new FontSheet[3];
	private int sheetCount = 0;
	/**
	 * Remembers the last sheet used, so consecutive characters from the same range skip the
	 * search.
	 */
	private FontSheet currentSheet = null;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
		
	public final void addSheet(FontSheet sheet) 
	{
		if (sheetCount < 3) 
		{		
			sheets[sheetCount++] = sheet;
			currentSheet = sheets[0];
		}
		
	}
	
	
	public final int charWidth(char ch) 	
	{
		return sheets[findSheet(ch)].charWidth(ch);		
	}
		
	public final int getHeight() 
	{
		return sheets[0].getCellHeight();		
	}
	
	public final int stringWidth(String s) 
	{
		int cur = 0,
			len = s.length(),			
			w = 0;			
			
		while(len-- > 0) 
			w += charWidth( s.charAt(cur++) );
					
		return w;			
	}	
	
	
	private final int findSheet(char ch) 
	{
		int cur = 0;
		while(cur < sheetCount) 
			if (sheets[cur].contains(ch)) 
				return cur;
			else
				cur++;
		
		return 0;
	}
	
	private final void selectSheet(char ch) 
	{
		int cur = 0;
		while(cur < sheetCount) 
		{
			if (sheets[cur].contains(ch)) 
			{
				currentSheet = sheets[cur];
				return;
			}
			else
				cur++;
		}
		
		currentSheet = sheets[0];
	}
	
		
	public final void drawChar(Graphics g, int x, int y, char ch) 
	{
		clipX 	  = g.getClipX(); 
		clipY 	  = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight= g.getClipHeight();
		
		if (!currentSheet.contains(ch))			
			selectSheet(ch);
		
		// Skips glyphs lying wholly outside the clip: with clip x 0 and a 6-pixel glyph, x = -7 is
		// skipped while x = -6 is drawn in part.
		if (
			x > clipX + clipWidth
			|| y > clipY + clipHeight
			|| x < clipX - currentSheet.charWidth(ch)
			|| y < clipY - currentSheet.charHeight(ch)
		) return;
		
		
		// The sheet narrows the clip to the glyph cell, so the saved clip has to be set back
		// afterwards.
		currentSheet.drawChar(g, x, y, ch);
		
		g.setClip(clipX, clipY, clipWidth, clipHeight); // restore the clip
	}
	
	public final void drawString(Graphics g, int x, int y, String s) {
		int len = s.length();
		for(int i=0;i<len;i++) 
		{
			drawChar(g, x, y, s.charAt(i));
			x += charWidth(s.charAt(i));
		}
	}
}
