import com.samsung.util.AudioClip;

public final class Sounds {
	/**
	 * Has 21 slots, matching fileNames, priorities and the count in loadAll. Adding a sound means
	 * changing all four.
	 */
	private static AudioClip[] clips = new AudioClip[21];
	
	public static final String
		fileNames[] = {
		"intro.mmf",				/*	Intro music				*/
		"nextlevel.mmf",			/*	New level				*/
		"gameover.mmf",				/*	Game over				*/
		"gamecomplete.mmf",			/* 	All levels completed	*/
		"enemyfire.mmf",			/*	Used when enemy fires	*/
		"p_normal.mmf",				/*	Collects normal piece	*/
		"p_fire.mmf",				/* 	Collects fire piece		*/
		"p_bigfire.mmf",			/*	Collects super fire piece*/
		"p_energy.mmf",				/*	Collects energy piece	*/
		"p_freeze.mmf",				/*	Collects freeze piece	*/
		"p_slide.mmf",				/*	Collects shield piece	*/
		"p_unmoved.mmf",			/*	Collects slide piece	*/
		"p_enemyslow.mmf",			/* 	Collects slow down enemy piece*/
		"p_enemyhide.mmf",			/*  Collects enemy invisible piece	*/
		"p_enemynofire.mmf",		/*	Collects enemy no-fire piece	*/
		"p_enemyfire.mmf",			/* 	Colects enemy fire at him piece	*/
		"p_fillfield.mmf",			/*	Collects fill field piece	*/
		"fire2gamer.mmf",
		"fire2enemy.mmf",			/*	Something is hit by fire	*/
		"gf2ef.mmf",				/*	Enemy shot hits a player missile	*/
		"secret.mmf"
		};
	
	/**
	 * Only the intro has a high priority (255); every other clip uses 1.
	 */
	public static final int priorities[] = {
		255,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1,
		1
	};
		
	private Sounds()
	{
	}
	
	public static final void init(ZyZy g)
	{
		loadAll();
	}
	
	public static final AudioClip loadClip(String name) {
		AudioClip ret = null;
		try {
			// Files are loaded from /res/ in the jar.
			ret = new AudioClip(1, "/res/" + name);
		} catch (Exception e) {
			// A failed load is only logged, leaving a null slot that playClip skips.
			System.out.println (e);
		}
		
		return ret;
	}
		
	
	public static final void loadAll() {
		int i = 0;
		while(i < 21)
			clips[i] = loadClip(fileNames[i++]);				
	}
	
	public static final AudioClip getClip(int i) {
		return clips[i];
	}
	
	public static final int getPriority(int i) {
		return priorities[i];
	}
}
