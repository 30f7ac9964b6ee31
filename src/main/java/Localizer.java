import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Uses an ASCII key for localization, so all chars should be stored on disk as UTF.
 */
public final class Localizer
{
	/**
	 * Static and shared. Every load adds to it, and a repeated key replaces the earlier value.
	 */
	private static Hashtable strings = new Hashtable();
	
	private Localizer()
	{
	}
	
	/**
	 * Loads localization files, falling back to English when the language file is missing
	 */
	public static final void load(Class localClass, String language)
	{
		//try to load specific localization file
		String code;
		if (language != null)
		{
			// Only the first two characters choose the file, e.g. "de-DE" gives "de". A language
			// string shorter than two characters throws.
			code = language.substring(0, 2);
		}
		else code = "en";
		
		if (!loadFile(localClass, "res/" + code + ".dat"))
		{
			// English is loaded only when the file is absent. A file that fails partway still
			// counts as loaded.
			loadFile(localClass, "res/en.dat");
		}
	}
	
	private static final boolean loadFile(Class localClass, String file)
	{
		InputStream is;
		if ((is = localClass.getResourceAsStream(file)) == null) return false;
		String key;
		String value;

		try
		{
			DataInputStream ds = new DataInputStream(is);
	// readUTF never returns null, so the loop ends only on EOFException, which is treated as a
	// normal finish.
	while((key = ds.readUTF()) != null && (value = ds.readUTF()) != null)
	{
		strings.put(key, value);
	}
		}
		catch (EOFException e) { return true; }
		catch (IOException i)	{ i.printStackTrace(); }
		return true;
	}
	
	/**
	 * Returns the localized string that corresponds to the supplied ASCII key
	 */
	public static final String get(String key)
	{
		String s;
		if ((s = (String) strings.get(key)) == null)
		{
			System.err.println(new StringBuffer().append("Key not found: ").append(key).toString());
			// A missing key yields a visible marker string, never null.
			return "NOTFOUND";
		}
		return s;
	}
}//end of class
