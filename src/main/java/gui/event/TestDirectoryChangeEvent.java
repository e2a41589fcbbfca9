/*
 * ChangeEvent subtype carrying a File, distinguishing test-directory changes by class.
 */
package gui.event;

import java.io.File;

public class TestDirectoryChangeEvent extends ChangeEvent<File>{
	public TestDirectoryChangeEvent(File value) {
		super(value);
	}
}
