/*
 * Event wrapping the AWT Container being closed, typed by its Container subclass.
 */
package gui.event;

import java.awt.Container;

public class WindowClosingEvent<T extends Container> {
	private T container;
	
	public WindowClosingEvent(T container) {
		this.container = container;
	}
	
	public T getContainer() {
		return container;
	}
}
