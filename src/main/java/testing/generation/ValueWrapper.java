/*
 * Pairs a SpecType value with a text message, which is also its string form.
 */
package testing.generation;

import type.parse.SpecType;

public class ValueWrapper {
	private String message;
	private SpecType value;
	
	public ValueWrapper(String message, SpecType value) {
		this.message = message;
		this.value = value;
		
		// A null message becomes empty, so getMessage and toString never return null.
		if (message == null) {
			this.message = "";
		}
	}

	public String getMessage() {
		return message;
	}

	public SpecType getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return message;
	}
}
