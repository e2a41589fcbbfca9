/*
 * Generic event holding one changed value, set only at construction.
 */
package gui.event;

public class ChangeEvent<T> {
	private T changedInformation;
	
	public ChangeEvent(T value) {
		changedInformation = value;
	}
	
	public T getChangedInformation() {
		return changedInformation;
	}
}
