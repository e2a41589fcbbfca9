/*
 * ChangeEvent subtype carrying a File, distinguishing root-directory changes by class.
 */
package gui.event;

import java.io.File;

public class RootDirectoryChangeEvent extends ChangeEvent<File>{
	public RootDirectoryChangeEvent(File value) {
		super(value);
	}
}
