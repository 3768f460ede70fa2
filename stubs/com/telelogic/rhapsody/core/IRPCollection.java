package com.telelogic.rhapsody.core;

/**
 * Stand-in for the modelling tool's collection interface, which no registry serves. Indices start
 * at 1.
 */
public interface IRPCollection {
	/** Sets the number of items. */
	void setSize(int size);

	/** Sets the item at the index. */
	void setString(int index, String value);

	/** Returns the number of items. */
	int getCount();

	/** Returns the item at the index. */
	Object getItem(int index);
}
