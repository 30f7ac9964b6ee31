/*
 * Plays game sounds one at a time: each request stops the clip still playing, then starts the clip
 * at the given index in Sounds with that clip's priority. Nothing plays unless
 * GameCanvas.soundEnabled is set, and most effect methods also require GameCanvas.effectsEnabled.
 */
import com.samsung.util.AudioClip;

public final class SfxPlayer
{
	/**
	 * Shared by playClip and stopClip, which are both synchronized on the class, so one thread
	 * cannot start a clip while another stops it.
	 */
	private static AudioClip currentClip = null;
	
	private static final synchronized void playClip(int clip)
	{
		if(GameCanvas.soundEnabled)
		{
			if (currentClip != null)
				currentClip.stop();
			
			currentClip = Sounds.getClip(clip);
			// Sounds.loadClip returns null when a file fails to load, so that index stays silent.
			if (currentClip != null)
				currentClip.play(Sounds.getPriority(clip),5);
		}
	}	
	
	public static final synchronized void stopClip() {
		if (currentClip != null) 
			currentClip.stop();
	}
	
	/**
	 * The index passed here matches the position in Sounds.fileNames and Sounds.priorities.
	 */
	public static final void playIntro() {
		playClip(0);
	}
	
	public static final void playNextLevel() {
		playClip(1);
	}
	
	public static final void playGameOver() {
		playClip(2);
	}
	
	public static final void playGameComplete() {
		playClip(3);
	}
	
	public static final void playEnemyFire() {
		if(GameCanvas.effectsEnabled)
			playClip(4);
	}
	
	public static final void playPlayerNormal() {
		if(GameCanvas.effectsEnabled)
			playClip(5);
	}	
	
	public static final void playPlayerFire() {
		if(GameCanvas.effectsEnabled)
			playClip(6);
	}	
	
	public static final void playPlayerBigFire() {
		if(GameCanvas.effectsEnabled)
			playClip(7);
	}	
	
	public static final void playPlayerEnergy() {
		if(GameCanvas.effectsEnabled)
			playClip(8);
	}	
	
	public static final void playPlayerFreeze() {
		if(GameCanvas.effectsEnabled)
			playClip(9);
	}	
	
	public static final void playPlayerSlide() {
		if(GameCanvas.effectsEnabled)
			playClip(10);
	}	
	
	public static final void playPlayerUnmoved() {
		if(GameCanvas.effectsEnabled)
			playClip(11);
	}	
	
	public static final void playEnemySlow() {
		if(GameCanvas.effectsEnabled)
			playClip(12);
	}	
	
	public static final void playEnemyHide() {
		if(GameCanvas.effectsEnabled)
			playClip(13);
	}	
	
	public static final void playEnemyNoFire() {
		if(GameCanvas.effectsEnabled)
			playClip(14);
	}	
	
	public static final void playAttractFire() {
		if(GameCanvas.effectsEnabled)
			playClip(15);
	}	
	
	public static final void playFillField() { 
		if(GameCanvas.effectsEnabled)
			playClip(16);
	}
	
	/**
	 * Unlike the other effect methods, this one and playSecret skip the effectsEnabled check and
	 * play whenever sound is on.
	 */
	public static final void playEnemyAttack() { 
		playClip(17);
	}
	
	public static final void playFire2Enemy() { 
		if(GameCanvas.effectsEnabled)
			playClip(18);
	}
	
	public static final void playGf2ef() { 
		if(GameCanvas.effectsEnabled)
			playClip(19);
	}
	
	public static final void playSecret() { 
		playClip(20);
	}
}
