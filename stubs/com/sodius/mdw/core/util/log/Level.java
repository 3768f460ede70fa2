package com.sodius.mdw.core.util.log;

/**
 * Stand-in for the transformation library's log level, which no registry serves: the levels that
 * the code uses.
 */
public enum Level {
	/** A failure. */
	ERROR,
	/** Information. */
	INFO
}
