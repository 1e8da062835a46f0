package app.galmelix;

import android.os.Binder;

/**
 * Provides a binder that allows MPlayer to be accessed directly from an Activity
 */
public final class PlayerBinder extends Binder
{
	final MPlayer player;

	public PlayerBinder(final MPlayer player)
	{
		super();
		this.player = player;
	}		
	
	/**
	 * Returns the MPlayer this binder was built with, so callers act on the running service.
	 */
	public final MPlayer getPlayer()
	{
		return player;
	}
}
