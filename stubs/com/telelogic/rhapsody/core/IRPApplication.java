package com.telelogic.rhapsody.core;

/**
 * Stand-in for the modelling tool's application interface, which no registry serves.
 */
public interface IRPApplication {
	/** Returns a new, empty collection. */
	IRPCollection createNewCollection();

	/** Runs the named command with the arguments in, putting its results in out. */
	void executeCommand(String command, IRPCollection in, IRPCollection out);

	/** Returns the project that is open. */
	IRPProject activeProject();
}
