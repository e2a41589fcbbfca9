/*
 * Progress callbacks whose defaults do nothing, so implementers override only the notifications
 * they need.
 */
package gui;

public interface IProgressManager {
	default void resetProgressBar() { }
	default void incrementProgress() { }
	default void setProgressBarMaxValue(int max) { }
	default void fireProgressError() { }
	default void fireCancel() { }
	default void fireFinished() {}
}
