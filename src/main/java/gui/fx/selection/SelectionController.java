/*
 * Backs a JavaFX dialog where the user ticks .java files under a chosen directory. FXML loading
 * runs initialize first; the caller then sets the stage, the root directory and optionally a saved
 * file list, and calls initializeTreeView, which walks the directory recursively into a check-box
 * tree. A listener on each file node keeps selectedFileList in step with its check box, and
 * pre-ticking saved files goes through those listeners too. Confirm sets selectionConfirmed before
 * closing, so the caller can tell a confirmed selection from a plain close before reading
 * getFileList.
 */
package gui.fx.selection;

import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class SelectionController implements Initializable{

	//FXML CONTROLLED SELECTION ELEMENTS ------------
	@FXML
	TreeView fileTreeView;

	@FXML
	Button confirmButton;
	//-----------------------------------------------
	
	private Stage stage;
	
	/**
	 * The chosen directory as a Filez, so the tree shows only its name rather than its full path.
	 */
	private Filez rootDir;
	
	/**
	 * Null until setRootDir runs, so setRootDir must come before initializeTreeView.
	 */
	private CheckBoxTreeItem<Filez> root;
	/**
	 * Files to pre-tick when the tree is built; initialize makes it empty and setSavedFileList
	 * replaces it.
	 */
	private ArrayList<File> savedFileList;
	private ArrayList<File> selectedFileList;
	/**
	 * Set to true only by confirm; closing through exit leaves it false.
	 */
	private boolean selectionConfirmed;

	public void setStage(Stage stage)
	{
		this.stage = stage;
	}
	public void setRootDir(File f) 
	{
		rootDir = new Filez(f.getAbsolutePath());
		root = new CheckBoxTreeItem<Filez>(rootDir);
		root.setGraphic(new ImageView("folder.png"));
		root.setExpanded(true);
		
	}
	
	public ArrayList<File> getFileList()
	{
	    return selectedFileList;
	}
	public void setSavedFileList(ArrayList<File> savedFileList)
	{
		this.savedFileList = savedFileList;
	}
	
	/**
	 * Overrides toString with the last path element because the default tree cells label each node
	 * with its value's toString.
	 */
	private class Filez extends File implements Serializable
	{
		public Filez(String n)
		{
			super(n);
			
		}
		public Filez(File n)
		{
			super(n.getAbsolutePath());
		}
	
		@Override
		public String toString()
		{
		  return super.getName();
		}
	}
	
	
	public void initializeTreeView()
	{
		buildChildren(root);
		
		fileTreeView.setRoot(root);
		
		// CheckBoxTreeCell binds each cell's check box to its CheckBoxTreeItem's selected
		// property, and ticking a folder item ticks its descendants, which fires their file
		// listeners.
		fileTreeView.setCellFactory(CheckBoxTreeCell.forTreeView());
		
	}
	
	public boolean getSelectionConfirmed()
	{
		return selectionConfirmed;
	}
	public void exit(ActionEvent actionEvent)
	{
		stage.close();
	}
	/**
	 * Depth-first: each subdirectory is filled before it is judged, so a folder is attached only
	 * if its subtree holds at least one .java file; files with any other extension are dropped.
	 */
	private void buildChildren(CheckBoxTreeItem<Filez> node)
	{
		File f = node.getValue();
		
		// listFiles returns null for a path it cannot list, in which case the node simply gets no
		// children.
		File []files = f.listFiles();
		
		if(files != null)
		{
			for(File cFile : files)
			{
				if(cFile.isDirectory())
				{
					CheckBoxTreeItem<Filez> tempNode = new CheckBoxTreeItem<Filez>(new Filez(cFile));
					tempNode.setGraphic(new ImageView("folder.png"));
					tempNode.setExpanded(true);
					
					buildChildren(tempNode);
					
					// only directories that contain java files are shown
					if(tempNode.getChildren().size() > 0)
					{
						node.getChildren().add(tempNode);
					}
				}
				else if(cFile.getName().endsWith(".java"))
				{

					CheckBoxTreeItem<Filez> tempNode = new CheckBoxTreeItem<Filez>(new Filez(cFile));
					tempNode.setGraphic(new ImageView("file.png"));
					node.getChildren().add(tempNode);
					//listener so that the selected file list can be updated
					tempNode.selectedProperty().addListener(new ChangeListener<Boolean>() {
						@Override
						public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
							if(newValue)
							{
								// The listener fires only on an actual change, so one node adds
								// its file at most once per tick, and an untick removes one equal
								// entry.
								selectedFileList.add(cFile);
							}
							else
							{
								selectedFileList.remove(cFile);
							}
						}
					});
					
					//checks the value if applicable
					if(savedFileList.size() > 0 && savedFileList.contains(cFile))
					{
						// The listener is already attached, so this tick also adds the file to
						// selectedFileList; a saved list [A.java] yields selectedFileList [A.java]
						// with no user action, matched by File.equals on the path.
						tempNode.setSelected(true);
					}
				}
			}
		}
	}
	/**
	 * The flag is set before closing so a caller waiting on the stage already sees true.
	 */
	public void confirm(ActionEvent actionEvent)
	{
		selectionConfirmed = true;
		stage.close();
		
	}
	@Override
	public void initialize(URL location, ResourceBundle resources) 
	{
		// Runs during FXML loading, before any setter, so a later setSavedFileList call replaces
		// this empty list.
		savedFileList = new ArrayList<File>();
		selectedFileList = new ArrayList<File>();
		selectionConfirmed = false;
	}
	
}
