/*
 * Serializable holder of the settings for one run: root and test output directory paths, the
 * contract flag and the chosen files, all set once by the constructor.
 */
package gui.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class UserInformation implements Serializable{

	private String rootDirectoryPath;
	private String testDirectoryPath;
	private boolean contract;
	private ArrayList<File> selectedFileList;
	
	public UserInformation(String rootDirectoryPath,String testDirectoryPath,boolean contract,
			ArrayList<File> selectedFileList)
	{
		this.rootDirectoryPath = rootDirectoryPath;
		this.testDirectoryPath = testDirectoryPath;
		this.contract = contract;
		// The list is kept as given, so later changes by the caller show through
		// getSelectedFileList.
		this.selectedFileList = selectedFileList;
	}
	public String getRootDirectoryPath()
	{
		return rootDirectoryPath;
	}
	public String getTestDirectoryPath()
	{
		return testDirectoryPath;
	}
	public boolean isContract()
	{
		return contract;
	}
	public ArrayList<File> getSelectedFileList()
	{
		return selectedFileList;
	}
	
}
