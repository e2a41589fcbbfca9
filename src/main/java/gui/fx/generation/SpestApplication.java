package gui.fx.generation;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts the window program: the main window with its MainController.
 */
public class SpestApplication extends Application {

	@Override
	public void start(Stage stage) throws Exception {
		FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("MainGUI.fxml"));
		Parent root = loader.load();
		MainController controller = loader.getController();
		controller.setStage(stage);
		stage.setTitle("SPEST");
		stage.setMinWidth(600.0);
		stage.setMinHeight(400.0);
		stage.setScene(new Scene(root, 700, 500));
		stage.setOnHidden(event -> controller.saveUserInformation());
		stage.show();
	}

	@Override
	public void stop() {
		// the handlers' worker threads would keep the program alive
		System.exit(0);
	}

	public static void main(String[] args) {
		launch(args);
	}
}
