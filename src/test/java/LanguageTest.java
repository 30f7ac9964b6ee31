import org.junit.Test;

import static org.junit.Assert.*;

public class LanguageTest {

	@Test public void russianTakesItsTextsAndLabels( ) {
		// The locale has to be set before start(), because the constructor reads it.
		System.setProperty( "microedition.locale", "ru-RU" );
		GameCanvas canvas = Emulator.start();
		assertEquals( "ru", GameCanvas.language );
		assertEquals( "\u041d\u043e\u0432\u0430\u044f \u0438\u0433\u0440\u0430", canvas.menuText( 0 ) );
		assertEquals( 32, Resources.counterWidth );

		// a language with no file of its own falls back to English
		Localizer.load( GameCanvas.class, "de" );
		assertEquals( "New game", canvas.menuText( 0 ) );
	}
}
