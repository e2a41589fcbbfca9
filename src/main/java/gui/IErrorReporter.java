/*
 * Callbacks that report invalid or missing root and test directories, or no selected files.
 */
package gui;

public interface IErrorReporter {
	public void fireInvalidRootDirectory(String file);
	public void fireInvalidTestDirectory(String file);
	public void fireNoRootDirectory(String file);
	public void fireNoTestDirectory(String file);
	public void fireNoFilesSelected(String file);
	
}
