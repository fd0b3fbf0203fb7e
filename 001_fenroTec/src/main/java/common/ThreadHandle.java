/*
 * Synchronized holder for a worker thread, cleared once the thread finishes.
 */
package common;

final class ThreadHandle
{
	private Thread thread;

	ThreadHandle(Thread thread)
	{
		this.thread = thread;
	}

	synchronized final void clearThread()
	{
		this.thread = null;
	}

	synchronized final Thread getThread()
	{
		return this.thread;
	}
}
