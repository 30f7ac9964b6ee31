import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontSheet {
	
    private Image image;  
    
    private int[] charWidths;
    
	private int firstChar,
				lastChar,
				columns;

	private int cellWidth,
				cellHeight;
    
    /**
     * Scratch fields that each drawChar call overwrites.
     */
    int index, row, column;
    
	/**
	 * creates the FontSheet
	 * <li>FontSheets can also be used by character blocks with individual widths.
	 * 
	 * @param image is the image to use as bitmap image 
	 * @param widths holds the width of each character, starting at firstChar.
	 * @param firstChar is the first character (in the oder as it is in the image) to use.
	 * @param lastChar is the last character contained in the sheet.
	 * @param rows is the number of character rows in the image
	 * @param columns is the number of characters in a row of the image.
	 */
	public FontSheet(
		Image image,
		int[] widths,
		int firstChar,
		int lastChar,
		int rows,
		int columns
	) {			
		this.image = image;
		this.firstChar = firstChar;
		this.lastChar = lastChar;
		this.columns = columns;
		this.charWidths = widths;
		
		// Cell size uses integer division. For example, a 160 px wide image with 16 columns gives
		// 10 px cells, and any leftover pixels are ignored.
		cellWidth = image.getWidth() / columns;
		cellHeight = image.getHeight() / rows;
		
	}
	
	public final boolean contains(char ch) {
		if ( ch >= firstChar && ch <= lastChar ) 
			return true;
		else
			return false;
	}
	
	public final int charWidth(char ch) 
	{
		// A character outside the range gets half the cell width, e.g. 5 for a 10 px cell.
		if ( ch < firstChar || ch > lastChar ) 
			return cellWidth >>> 1; // cellWidth / 2
		
		// Widths are indexed from firstChar, so the array needs lastChar - firstChar + 1 entries.
		return charWidths[ch - firstChar]; // the offset
	}
	
	public final int charHeight(char ch) 
	{		
		return cellHeight;
	}
		
	public final int getCellHeight() 
	{
		return cellHeight;		
	}
	
	/**
	 * draws a character from the sheet;
	 * should not be called directly, use BitmapFont.drawChar instead!
	 */
	public final void drawChar(Graphics g, int x, int y, char ch) 
	{
		if ( ch < firstChar || ch > lastChar ) return;
		
		index = ch - firstChar;
		row = index / columns;
		column = index % columns;
		// clipRect intersects with the current clip and never widens it. The caller must restore
		// the clip afterwards.
		g.clipRect(x,y, charWidth(ch), charHeight(ch));
		// Shifts the whole image so the wanted cell lands at x,y. For example, index 18 with 16
		// columns is row 1, column 2, so the image is drawn at x - 2*cellWidth, y - cellHeight.
		g.drawImage(image, x - column * cellWidth, y - row * cellHeight, Graphics.LEFT | Graphics.TOP);
		
	}
}
