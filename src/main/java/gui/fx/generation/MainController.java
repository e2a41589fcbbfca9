/*
 * Runs the main JavaFX window, where the user picks a source root, an output directory and a set
 * of files, then starts validation or test generation through TestGeneratorHandler. initialize
 * wires the widgets, restores the saved UserInformation and registers on the shared EventBus,
 * where source-path edits and Cancel clicks are posted. Two pieces of state are shared by the
 * methods: the selected file list and the accumulated console HTML. The start methods check their
 * inputs, disable the controls and hand the work off, and a failed check or a Cancel click turns
 * the controls back on.
 */
package gui.fx.generation;

import com.google.common.eventbus.EventBus;

import gui.event.ButtonControl;
import gui.event.ButtonControlEvent;
import gui.event.RootDirectoryChangeEvent;
import gui.fx.selection.SelectionController;
import gui.model.UserInformation;
import gui.swing.generation.TestGeneratorHandler;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Paint;
import javafx.scene.text.Text;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

import manager.DataManagerFactory;

import support.UserInformationSerializer;

public class MainController implements Initializable {

	@FXML
	TextField sourceTextField;
	@FXML 
	Button sourceSelectButton;
	@FXML 
	TextField outputTextField;
	@FXML 
	Button outputSelectButton;
	@FXML 
	Button cancelButton;
	@FXML 
	Button selectFilesButton;
	@FXML 
	Button validateButton;
	@FXML 
	Button generateTestButton;
	@FXML 
	ProgressBar progressBar;
	@FXML 
	Text progressText;
	@FXML 
	WebView consoleView;
	@FXML 
	AnchorPane anchorpane;	
	@FXML 
	Button clearButton;
	
	private EventBus eventBus;
	/**
	 * Whole HTML document shown in the console; it starts as the autoscroll shell and grows with
	 * every consoleWrite.
	 */
	private String output; 
	private WebEngine engine;
	private DirectoryChooser sourceDirChooser; 
	private DirectoryChooser outputDirChooser;
	private Stage stage;
	/**
	 * Files chosen in the selection dialog or restored from saved settings; validation and
	 * generation run on this list.
	 */
	private ArrayList<File> selectedFileList;
	
	public MainController(){
		
	}
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Cancel stays disabled until a run starts, because setAllDisabled is what turns it on.
		cancelButton.setDisable(true);
		selectedFileList = new ArrayList<File>();
		sourceDirChooser  = new DirectoryChooser();
		outputDirChooser  = new DirectoryChooser();
		// The working directory is only a fallback start point; the select methods switch to the
		// current field path when it is a directory.
		sourceDirChooser.setInitialDirectory(new File(System.getProperty("user.dir"))); 
		outputDirChooser.setInitialDirectory(new File(System.getProperty("user.dir"))); 
		sourceDirChooser.setTitle("Choose the location of your project"); 
		outputDirChooser.setTitle("Choose a test output directory");
		consoleView.setContextMenuEnabled(false);
		CornerRadii cornerRadii = new CornerRadii(0);
		anchorpane.setBorder(new Border(new BorderStroke(Paint.valueOf("#C8C8C8"), BorderStrokeStyle.SOLID, cornerRadii, BorderWidths.DEFAULT)));
		engine = consoleView.getEngine();
		engine.setJavaScriptEnabled(true);
		output = loadAutoscrollScript();
		
		eventBus = DataManagerFactory.getEventBus();
		eventBus.register(this);
		
		// The listener is added before loadUserInformation runs, so restoring a saved source path
		// also posts a RootDirectoryChangeEvent. After that, every keystroke posts one for the
		// partial path typed so far.
		sourceTextField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				eventBus.post(new RootDirectoryChangeEvent(new File(newValue)));
			}
		});
		loadUserInformation();	
		
		cancelButton.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				// The event carries a fresh snapshot of the fields and selection as they are at
				// the moment of the click.
				eventBus.post(new ButtonControlEvent(ButtonControl.CANCEL, getUserInformation()));
				// The UI reset is queued on the FX thread: controls are re-enabled and the
				// progress bar and text are cleared.
				Platform.runLater(new Runnable(){
					public void run() {
						setAllEnabled();
						progressBar.setProgress(0);
						progressText.setText("");
					}
				});
			}
		});
	}
	
	public void setStage(Stage stage) {
		this.stage = stage;
	}
	
	/**
	 * If nothing is saved, the serializer returns null and the fields keep their FXML defaults.
	 */
	public void loadUserInformation() {
		UserInformation userInformation = UserInformationSerializer.getUserInformation();
		if (userInformation != null) {
			sourceTextField.setText(userInformation.getRootDirectoryPath());
			outputTextField.setText(userInformation.getTestDirectoryPath());
			selectedFileList = userInformation.getSelectedFileList();
		}
	}
	
	public void saveUserInformation() {
		// Called by outside code, since nothing in this class calls it. It stores the current
		// field text and the current file list.
		UserInformationSerializer.serializeUserInformation(new UserInformation(sourceTextField.getText(), outputTextField.getText(), true, selectedFileList));
	}
	
	public void selectModuleDirectory(ActionEvent event) {
		// If the typed path names an existing directory, the chooser opens there; otherwise it
		// opens at the last initial directory. Cancelling the dialog returns null and leaves the
		// field unchanged.
		File curDir = new File(sourceTextField.getText());
		if (curDir.isDirectory()) {
			sourceDirChooser.setInitialDirectory(curDir);
		}
		File dir = sourceDirChooser.showDialog(stage);
		if (dir != null) {
			sourceTextField.setText(dir.getAbsolutePath());
		}
	}
	
	public void selectOutputDirectory(ActionEvent event) {
		File curDir = new File(outputTextField.getText());
		if (curDir.isDirectory()) {
			outputDirChooser.setInitialDirectory(curDir);
		}
		
		File dir = outputDirChooser.showDialog(stage);
		if (dir != null) {
			outputTextField.setText(dir.getAbsolutePath());
		}
	}
	

	/**
	 * Each call reloads the whole accumulated document, which fires the body onload and scrolls to
	 * the end. The cost of each call therefore grows with the console length. WebEngine must only
	 * be used on the JavaFX application thread.
	 */
	public void consoleWrite(String text){
		output = output.concat(text);
		engine.loadContent(output);
	}
	
	
	/**
	 * Builds the empty console shell whose onload script scrolls the window to the full body
	 * height.
	 */
	private String loadAutoscrollScript() {
		StringBuilder html = new StringBuilder().append("<html>");
		html.append("<head>");
		html.append("   <script language=\"javascript\" type=\"text/javascript\">");
		html.append("       function toBottom(){");
		html.append("           window.scrollTo(0, document.body.scrollHeight);");
		html.append("       }");
		html.append("   </script>");
		html.append("</head>");
		html.append("<body onload='toBottom()'>");
		html.append("</body></html>");
		return html.toString();
	}
	
	/**
	 * Used while a run is in progress: Cancel is the only control left enabled, and every other
	 * button and text field is disabled.
	 */
	public void setAllDisabled() {
		cancelButton.setDisable(false);
		selectFilesButton.setDisable(true);
		sourceSelectButton.setDisable(true);
		outputSelectButton.setDisable(true);
		validateButton.setDisable(true);
		generateTestButton.setDisable(true);
		sourceTextField.setDisable(true);
		outputTextField.setDisable(true);
		clearButton.setDisable(true);
	}
	
	public void setAllEnabled() {
		cancelButton.setDisable(true);
		selectFilesButton.setDisable(false);
		sourceSelectButton.setDisable(false);
		outputSelectButton.setDisable(false);
		validateButton.setDisable(false);
		generateTestButton.setDisable(false);
		sourceTextField.setDisable(false);
		outputTextField.setDisable(false);
		clearButton.setDisable(false);
	}
	
	public void selectTestFiles(ActionEvent event) {
		try {
			
			File root = new File(sourceTextField.getText());
			
			// The FXML is loaded before the root is checked, so a missing resource is reported
			// through the catch even when the root is invalid.
			FXMLLoader loader = new FXMLLoader(this.getClass().getClassLoader().getResource("SelectionGUI.fxml"));
			Parent selectionRoot = loader.load();
			SelectionController sc = loader.getController();
			
			if(root.isDirectory())	{
				// The dialog receives the current selection and the root before its tree is built.
				sc.setSavedFileList(selectedFileList);
				sc.setRootDir(root);
				sc.initializeTreeView();
				Stage stage = new Stage();
				sc.setStage(stage);
				stage.setTitle("Select your files...");
				stage.setMinWidth(400.0);
				stage.setMinHeight(500.0);
				stage.setScene(new Scene(selectionRoot, 500, 600));
				stage.initModality(Modality.APPLICATION_MODAL);
				// showAndWait blocks here until the modal dialog closes, so the confirmation check
				// below reads the final state.
				stage.showAndWait();

				// If the dialog is closed without confirming, the previous selection is kept.
				if(sc.getSelectionConfirmed())	{
					
					selectedFileList = sc.getFileList();
					if( selectedFileList.size() > 0 )	{
				    	consoleWrite("<hr>");
				    	consoleWrite("You have selected the following file(s): <br>");

				    	// The sort is done in place on the stored list, so later saves keep the
				    	// sorted order.
				    	Collections.sort(selectedFileList);
				    	// print each path relative to the source root
				    	for(int i = 0; i < selectedFileList.size(); i++)	{
							// The canonical root length is cut off the front of each path. For
							// example, root /p and file /p/src/A.java print /src/A.java. Each file
							// is assumed to lie under the root; an exception goes to the catch
							// below.
							consoleWrite(selectedFileList.get(i).getCanonicalPath().
									substring(root.getCanonicalPath().length()) + "<br>");
				    	}
				    	consoleWrite("<hr>");
					}
					else {
						consoleWrite("No files were selected!<br>");
					}
				}
			}
			else {
				consoleWrite("Unable to open the specified source folder!<br>");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			consoleWrite("Unable to select the files: " + e + "<br>");
		}
	}

	public void startValidation(ActionEvent event){

        File source = new File(sourceTextField.getText());
        
        // Checks the source directory and that every selected entry is an existing regular file;
        // the loop stops at the first one that fails.
        Boolean validSource = source.isDirectory();
        Boolean validFileList = true;
        
        // The disable is queued, so a re-enable queued below for a failed check runs after it and
        // the controls end up enabled.
        Platform.runLater(()->setAllDisabled());
        if(!validSource) {
        	consoleWrite("Invalid source directory.<br>");
        }
        if(selectedFileList == null || selectedFileList.isEmpty()) {
        	consoleWrite("No files were selected.<br>");
        	validFileList = false;
        }
        else {
        	for(File f : selectedFileList) {
        		if(!f.isFile()) {
        			validFileList = false;
        			break;
        		}
        	}
        }

        if(validSource && validFileList) {
        	TestGeneratorHandler testgen = new TestGeneratorHandler();
            progressBar.setProgress(0);
            // The handler receives the progress widgets and this controller before validate
            // starts.
            testgen.setProgressBar(progressBar, progressText);
            testgen.setController(this);
 
            testgen.validate(selectedFileList, source, false);
        }
        else {
        	// On success nothing here re-enables the controls; of the shown code, only the Cancel
        	// handler does that.
        	Platform.runLater(()->setAllEnabled());
        }

	}
	
	/**
	 * Same flow as startValidation, except that the output directory is also checked and the first
	 * inaccessible file is named in the console.
	 */
	public void startGeneration(ActionEvent event){

        File source = new File(sourceTextField.getText());
        File output = new File(outputTextField.getText());
        
        Boolean validSource = source.isDirectory();
        Boolean validOutput = output.isDirectory();
        Boolean validFileList = true;
        
        Platform.runLater(()->setAllDisabled());
        if(!source.isDirectory()) {
        	consoleWrite("Invalid source directory.<br>");
        }
        if(!output.isDirectory()) {
        	consoleWrite("Invalid output directory.<br>");
        }
        if(selectedFileList == null || selectedFileList.isEmpty()) {
        	consoleWrite("No files were selected.<br>");
        	validFileList = false;
        }
        else {
        	for(File f : selectedFileList) {
        		if(!f.isFile()) {
        			consoleWrite("Encountered issue accessing this file: " + f.getAbsolutePath() + "<br>");
        			validFileList = false;
        			break;
        		}
        	}
        }

        
        // The path checks above write their messages, but all three results must be true before
        // the generator is created.
        if(validSource && validOutput && validFileList) {
        	TestGeneratorHandler testgen = new TestGeneratorHandler();
            progressBar.setProgress(0);
            testgen.setProgressBar(progressBar, progressText);
            testgen.setController(this);
            
            testgen.generateJavaTests(source, selectedFileList, output, false);
        }
        else {
        	Platform.runLater(()->setAllEnabled());
        }

	}
	
	/**
	 * Each call builds a new snapshot from the two fields and the current file list.
	 */
	public UserInformation getUserInformation() {
		return new UserInformation(sourceTextField.getText(), outputTextField.getText(), true, selectedFileList);
	}

	public void clearConsole(ActionEvent event) {
		// The document is reset to the bare shell; consoleWrite("") then reloads it so the view
		// becomes empty.
		output = loadAutoscrollScript();
		consoleWrite("");
	}
	
}
