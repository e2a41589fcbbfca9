package controller;

import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.Service;

import gui.event.RootDirectoryChangeEvent;
import gui.fx.generation.MainController;
import gui.swing.generation.TestGeneratorHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import manager.DataManagerFactory;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;

import support.UserInformationSerializer;

/**
 * The main launcher for the application.
 *
 * This class reads the directories and files from the console and triggers validation or test generation.
 */
public class Launcher {
    private MainController sc;

    /**
     * The entrance into the program. This is executed when the program begins.
     *
     * @param args the arguments passed in from the command line.
     */
    public static void main(String[] args) {
        // The same shared event bus is used so that listeners registered elsewhere receive the
        // root directory change posted below.
        EventBus eventBus = DataManagerFactory.getEventBus();
        TestGeneratorHandler testGeneratorHandler = new TestGeneratorHandler();
        // puts the dictionary that generated tests draw strings from in ./resources/tmp
        UserInformationSerializer.getUserInformation();

        // to reduce output just in case
        LogManager.getRootLogger().setLevel(Level.ERROR);

        // Any IOException while reading the console ends the session after its stack trace is
        // printed. No validation or generation follows.
        try
        {
            //Opens an input stream reader to receive feedback from user input
            InputStreamReader in = new InputStreamReader(System.in);
            //Creates a buffered reader object to create the streams into String data
            BufferedReader input = new BufferedReader(in);

            //Creates a new file with no content, to be replaced later with root directory if it exists
            File rootDirectory = new File("");
            //Creates a new file with no content, to be replaced later with output directory if it exists
            File testOutputDirectory = new File("");
            //contains list of files for validation or test generation
            List<File> files = new ArrayList<>();

            //Keeps looping until the file is found and parsed from the file path input
            while (!rootDirectory.exists() || !rootDirectory.isDirectory()) {
                System.out.println("Please enter the Source Root Directory file path: ");

                //Receives the input string from the buffered reader to be stored in a String variable
                String sourceRootPath = input.readLine();
                // the input has ended
                if (sourceRootPath == null)
                    return;

                // Each attempt replaces the previous value, and the loop condition checks the new
                // path again before the next prompt.
                rootDirectory = new File(sourceRootPath);

                // An invalid path skips the event, so listeners only ever see an existing
                // directory.
                if(!rootDirectory.exists() || !rootDirectory.isDirectory()) {
                    System.err.println("The root directory entered did not exist or was not a directory.");
                    continue;
                }

                // The event is posted before the output directory is requested, so listeners
                // already have the root even if input ends later.
                eventBus.post(new RootDirectoryChangeEvent(rootDirectory));
            }

            //Keeps looping until the file is found and parsed from the file path input
            while (!testOutputDirectory.exists() || !testOutputDirectory.isDirectory()) {
                System.out.println("Please enter the Test Output Directory file path: ");

                //Receives the input string from the buffered reader to be stored in a String variable
                String testOutputPath = input.readLine();
                // A null line means standard input has ended, and main returns without running
                // anything.
                if (testOutputPath == null)
                    return;

                testOutputDirectory = new File(testOutputPath);

                if(!testOutputDirectory.exists() || !testOutputDirectory.isDirectory()) {
                    System.err.println("The test output directory entered did not exist or was not a directory.");
                    continue;
                }
            }

            System.out.println("Please enter the comma separated paths of files to validate or generate tests from: ");

            //Receives the input string from the buffered reader to be stored in a String variable
            String filePaths = input.readLine();
            if (filePaths == null)
                return;

            // Commas may be followed by spaces, so "A.java, B.java" gives "A.java" and "B.java".
            // The paths are not checked for existence here.
            String[] filePathsSplit = filePaths.split(",\\s*");

            // populate the array of files
            for(String filePath : filePathsSplit)
                files.add(new File(filePath));

            // accept command from user to trigger either validation or test generation
            while(true) {
                //get input command
                System.out.println("Please enter 'validate' or 'generate' to continue: ");
                // This loop ends only when input ends. Each command reruns on the same files and
                // directories, and unrecognised words just prompt again.
                String command = input.readLine();
                if (command == null)
                    return;

                // determine input, then trigger respective service
                if (command.equalsIgnoreCase("validate")) {
                    testGeneratorHandler.validate(files, rootDirectory, true);
                } else if (command.equalsIgnoreCase("generate")) {
                    // The root directory and file list are passed in the opposite order from
                    // validate.
                    testGeneratorHandler.generateJavaTests(rootDirectory, files, testOutputDirectory, true);
                } // else invalid input do nothing
            }



        }
        //Catches errors while reading the user input
        catch (IOException io)
        {
            io.printStackTrace();
        }
    }

    /**
     * Returns the example services.
     *
     * @return null; no example services are provided.
     */
    private static List<Service> getExampleServices() {
        return null;
    }
}
