package com.sodius.mdw.core.util.progress;

/**
 * Stand-in for the transformation library's progress monitor interface, which no registry serves:
 * the members that ProgressBarMonitor implements.
 */
public interface ProgressMonitor {
	/** Starts the named task of the given amount of work. */
	void beginTask(String name, int totalWork);

	/** Ends the task. */
	void done();

	/** Reports an amount of work done, as a fraction. */
	void internalWorked(double work);

	/** Tells whether the task was canceled. */
	boolean isCanceled();

	/** Cancels the task, or clears the cancel. */
	void setCanceled(boolean value);

	/** Names the task. */
	void setTaskName(String name);

	/** Names the part of the task now being done. */
	void subTask(String name);

	/** Reports an amount of work done. */
	void worked(int work);
}
