/*
 * Adapter that runs a background task's done() step when executed.
 */
package common;

final class DoneRunnable implements Runnable
{
	private BackgroundTask task;

	DoneRunnable(BackgroundTask task)
	{
		this.task = task;
	}

	@Override
    public final void run()
	{
		task.done();
	}
}
