/*
 * Body of a background task's thread: it runs the task, clears the task's thread handle even when
 * the task throws, and then posts the done callback.
 */
package common;

import javax.swing.SwingUtilities;

final class WorkerRunnable implements Runnable
{
	private Runnable callback;
	private BackgroundTask task;

	WorkerRunnable(BackgroundTask task, DoneRunnable done)
	{	
		this.task=task;
		this.callback = done;
	}

	@Override
    public final void run()
	{
		try
		{
			task.runTask();
		}

		finally
		{
			task.threadHandle.clearThread();
		}

		// Completion runs on the event dispatch thread.
		SwingUtilities.invokeLater(this.callback);
	}
}
