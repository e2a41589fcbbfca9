/*
 * Enumerates the three button actions: cancel, validate and generate.
 */
package gui.event;

public enum ButtonControl {
	CANCEL, VALIDATE, GENERATE
}
