/*
 * Starts the JavaFX runtime once per JVM and offers onFx, which SelectionControllerTest also uses,
 * to run work on the FX thread and wait for its result. Each test loads MainGUI.fxml afresh there.
 * One test checks that every injected control is present and that the two folder fields survive a
 * save followed by a new load. It restores whatever saved file the user already had. The other
 * sets a file selection directly, starts validation and polls the console text until both files
 * are reported and the buttons are re-enabled.
 */
package gui.fx.generation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;

import org.junit.BeforeClass;
import org.junit.Test;

import support.UserInformationSerializer;

/**
 * The main window as SpestApplication loads it (run under a display, as .ci/run gives one).
 */
public class MainControllerTest {

    @BeforeClass
    public static void startJavaFx() throws Exception {
        // The startup task does nothing; waiting on it only tells the test when the toolkit is
        // ready.
        FutureTask<Void> started = new FutureTask<>(() -> null);
        try {
            // Platform.startup throws IllegalStateException when the toolkit is already running,
            // for instance after another test class in the same JVM started it. Returning then
            // leaves it as it is.
            Platform.startup(started);
        } catch (IllegalStateException alreadyStarted) {
            return;
        }
        // Without this the runtime could shut down once no window is open, and later runLater
        // calls would never run.
        Platform.setImplicitExit(false);
        started.get(60, TimeUnit.SECONDS);
    }

    /**
     * Blocks the calling thread for up to 60 seconds. Exceptions thrown by the work come back
     * wrapped in an ExecutionException. Calling it from the FX thread itself would wait on a task
     * queued behind the caller, until the timeout.
     */
    public static <T> T onFx(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    private static MainController load() throws Exception {
        return onFx(() -> {
            FXMLLoader loader = new FXMLLoader(MainController.class.getClassLoader().getResource("MainGUI.fxml"));
            loader.load();
            return loader.getController();
        });
    }

    @Test
    public void theWindowBindsEveryFieldAndRestoresTheFolders() throws Exception {
        MainController controller = load();
        // Each of these controls is filled by FXMLLoader from a matching fx:id. A null one means
        // the FXML and the controller no longer agree.
        for (Object field : Arrays.asList(controller.sourceTextField, controller.outputTextField,
                controller.sourceSelectButton, controller.outputSelectButton, controller.cancelButton,
                controller.selectFilesButton, controller.validateButton, controller.generateTestButton,
                controller.clearButton, controller.progressBar, controller.progressText, controller.consoleView,
                controller.anchorpane))
            assertNotNull(field);

        // the choices of whoever runs the tests here are put back afterwards
        File saved = new File(UserInformationSerializer.TEMPORARY_DIRECTORY, "spest_generator.ser");
        // Holds the earlier bytes, or null when no saved file existed, so the finally block can
        // put things back as they were.
        byte[] choices = saved.exists() ? Files.readAllBytes(saved.toPath()) : null;
        try {
            onFx(() -> {
                controller.sourceTextField.setText("src");
                controller.outputTextField.setText("target");
                controller.saveUserInformation();
                return null;
            });
            // A second load reads the file the first controller saved; the texts must match what
            // was set.
            MainController restarted = load();
            assertEquals("src", restarted.sourceTextField.getText());
            assertEquals("target", restarted.outputTextField.getText());
        } finally {
            // With no earlier file, the one written by the test is removed. Otherwise the earlier
            // bytes are written back.
            if (choices == null)
                Files.delete(saved.toPath());
            else
                Files.write(saved.toPath(), choices);
        }
    }

    @Test
    public void validateWritesEachFilesOutcomeAndGivesTheButtonsBack() throws Exception {
        MainController controller = load();
        // The private list is set directly, so no file-selection dialog is needed.
        Field selection = MainController.class.getDeclaredField("selectedFileList");
        selection.setAccessible(true);
        selection.set(controller, new ArrayList<>(Arrays.asList(new File("src/test/java/sample/Account.java"),
                new File("src/test/java/sample/Broken.java"))));
        onFx(() -> {
            controller.sourceTextField.setText(new File(".").getAbsolutePath());
            controller.startValidation(null);
            return null;
        });

        String console = "";
        // Up to 300 polls of 100 ms. The loop stops once the console names both files and Validate
        // is enabled again. Both the check and the read run on the FX thread through onFx.
        for (int attempt = 0; attempt < 300 && !(console.contains("Account.java") && console.contains("Broken.java")
                && !onFx(controller.validateButton::isDisabled)); attempt++) {
            Thread.sleep(100);
            console = onFx(() -> console(controller));
        }
        assertTrue(console, console.contains("Account.java: no problems found."));
        // The error for Broken.java carries its line number, here 9.
        assertTrue(console, console.contains("Broken.java: Expected type: class java.lang.Number but found: boolean at line: 9"));
        assertFalse(onFx(controller.validateButton::isDisabled));
        // Once the run is over, Cancel is disabled again.
        assertTrue(onFx(controller.cancelButton::isDisabled));

        onFx(() -> {
            controller.clearConsole(null);
            return null;
        });
        assertFalse(console(controller).contains("Account.java"));
    }

    /**
     * Reads the private output string that holds the console text.
     */
    private static String console(MainController controller) throws ReflectiveOperationException {
        Field output = MainController.class.getDeclaredField("output");
        output.setAccessible(true);
        return (String) output.get(controller);
    }
}
