/*
 * Carries a ButtonControl value and a UserInformation snapshot together as one event; both are set
 * once in the constructor and only read afterwards.
 */
package gui.event;

import gui.model.UserInformation;

public class ButtonControlEvent {
	private ButtonControl buttonControl;
	private UserInformation userInformation;
	
	public ButtonControlEvent(ButtonControl buttonControl, UserInformation userInformation) {
		this.buttonControl = buttonControl;
		this.userInformation = userInformation;
	}
	
	public ButtonControl getButtonControl() {
		return buttonControl;
	}
	
	public UserInformation getUserInformation() {
		return userInformation;
	}
}
