/*
 * Runs a subclass's work() on a new thread and then its finish() inside done(), showing a wait
 * dialog over an optional parent component between the two. The constructor wires the task, a
 * WorkerRunnable and a DoneRunnable together into a thread held by a ThreadHandle. start()
 * launches that thread, whose runnable calls runTask and then posts done.
 */
package common;

import java.awt.Component;

public abstract class BackgroundTask {

	private WaitDialog waitDialog;
	private Component parent;
	ThreadHandle threadHandle;

	public BackgroundTask(Component parentFrame) {

		this.parent=parentFrame;
		DoneRunnable doneRunnable = new DoneRunnable(this);
		Runnable r = new WorkerRunnable(this, doneRunnable);
		Thread t = new Thread(Thread.currentThread().getThreadGroup(), r);
		threadHandle = new ThreadHandle(t);
	}

	final void runTask() {
		if (parent!= null) {
			waitDialog = WaitDialog.create(parent, true);
			if (waitDialog!=null) {
				waitDialog.setVisible(true);
			}
		}
		// A RuntimeException from work() is logged and swallowed here, so the worker still goes on
		// to post done().
		try {
			this.work();
		}

		catch (RuntimeException lException) {
			AppLog.logError("Application Error", lException);
		}
	}

	protected abstract void work();

	protected abstract void finish();

	protected final void done(){
		try {
			if (parent!= null) {
				if (waitDialog!=null) {
					waitDialog.setVisible(false);
				} 
			}
			this.finish();
		}

		catch (RuntimeException lException) {
			System.out.println("SwingWorker error "+lException);
			AppLog.logError("Application Error", lException);
		}
		finally {
			if (parent!= null) {
				parent.requestFocus();
			}
		}
	}

	public final void start() {
		// The worker clears the handle's thread when it finishes, so calling start() after
		// completion finds null and does nothing.
		Thread t = threadHandle.getThread();
		if (t != null) {
			t.start();
		}

	}

}
