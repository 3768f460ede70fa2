package com.telelogic.rhapsody.core;

/**
 * Stand-in for the modelling tool's model element interface, which no registry serves.
 */
public interface IRPModelElement {
	/** Returns the named property's value, with each key in keys standing for its value in values. */
	String getPropertyValueConditional(String name, IRPCollection keys, IRPCollection values);
}
