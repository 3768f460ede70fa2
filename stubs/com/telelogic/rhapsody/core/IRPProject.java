package com.telelogic.rhapsody.core;

/**
 * Stand-in for the modelling tool's project interface, which no registry serves.
 */
public interface IRPProject extends IRPModelElement {
	/** Stores the heartbeat that keeps the tool's wait dialog alive. */
	void setWaitDialogWatchdogValue(String value);
}
