/*
 * A timer task whose every run posts a SetNextViewTask to the activity's UI thread, because
 * TimerTask runs on the timer's own thread.
 */
package app.graphic.listeners;

import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;

import java.util.TimerTask;

public class DemoUpdateTask extends TimerTask
{
	public final DemoGraphicActivity activity;

	public DemoUpdateTask(DemoGraphicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.runOnUiThread(new SetNextViewTask(this));
	}
}
