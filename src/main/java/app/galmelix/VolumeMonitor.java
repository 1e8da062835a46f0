/*
 * Copies the current music stream volume into the activity's volume bar.
 */
package app.galmelix;

import android.media.AudioManager;

final class VolumeMonitor implements Runnable
{
	final VolumeReceiver owner;
	
	VolumeMonitor(VolumeReceiver owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run() 
	{
		// Skipped while the bar is pressed, so a drag in progress isn't overwritten.
		if (owner.activity.volumeBar.isPressed())
			return;
		
		owner.activity.volumeBar.setProgress(owner.activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
