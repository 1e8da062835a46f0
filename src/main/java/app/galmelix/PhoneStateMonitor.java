package app.galmelix;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneStateMonitor extends PhoneStateListener
{
	//Implement the onCallStateChanged callback here to know end of phone call.
	final MPlayer player;
	
	PhoneStateMonitor(final MPlayer player)
	{
		super();
		this.player = player;
	}
	
	@Override
	public final void onCallStateChanged(final int state, final String incomingNumber)
	{
		switch (state)
		{
			case TelephonyManager.CALL_STATE_IDLE:
				// Resumes after a call only if the call interrupted playback.
				if (player.interrupted)
				{
					player.interrupted = false;
					player.resumePlayback();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				// Only PLAYING is paused and marked interrupted on ringing or off-hook. Other
				// states are left alone.
				if (player.playerState == MPlayer.STATE_PLAYING)
				{
					player.pausePlayback();
					player.interrupted = true;
				}
				break;	
		}
	}						
}
