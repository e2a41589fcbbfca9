package support;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import gui.model.UserInformation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple serializer class to serialize and deserialize UserInformation objects.
 */
public class UserInformationSerializer {

    public static final String TEMPORARY_DIRECTORY = "./resources/tmp";

    /**
     * The path is relative to the working directory of the process.
     */
    private static final String PATH_TO_SERIALIZABLE_OBJECT = TEMPORARY_DIRECTORY + "/spest_generator.ser";

    /**
     * Work-stealing pool threads are daemon threads, so a pending dictionary copy does not keep
     * the JVM alive.
     */
    private static ListeningExecutorService executorService = MoreExecutors.listeningDecorator(Executors.newWorkStealingPool());

    private static Logger logger = LoggerFactory.getLogger(UserInformationSerializer.class);

    /**
     * Retrieves a UserInformation from a file. The UserInformation will be null if the file cannot be found.
     * @return A UserInformation object. Will be null if the file does not exist.
     */
    public static UserInformation getUserInformation(){
        final File testFile = new File(PATH_TO_SERIALIZABLE_OBJECT);
        // The dictionary copy is submitted on every call, even when no settings file exists. Its
        // result is not awaited.
        executorService.submit(getDictionaryRunnable());

        if(testFile.exists()) {
            UserInformation returnable = null;

            /*
             * Currently 4 pieces of information are stored.
             *      - Project Directory
             *      - Test Directory
             *      - Whether the project is a contract or not
             *      - The selected file list
             */
            try (FileInputStream fileIn = new FileInputStream(PATH_TO_SERIALIZABLE_OBJECT);
                ObjectInputStream objectInputStream = new ObjectInputStream(fileIn)){
                // The read order must match the write order in serializeUserInformation: two UTF
                // strings, a Boolean object, then the file list.
                String projectDirectory = objectInputStream.readUTF();
                String testDirectory = objectInputStream.readUTF();
                boolean isContract = (boolean) objectInputStream.readObject();

                //Cast safely.
                Object rawFileList = objectInputStream.readObject();
                ArrayList<File> selectedFiles = new ArrayList<>();
                // Anything other than an ArrayList leaves the list empty. The elements are not
                // checked to be File instances.
                if(rawFileList instanceof ArrayList){
                    selectedFiles = (ArrayList<File>) rawFileList;
                }

                returnable = new UserInformation(projectDirectory, testDirectory, isContract, selectedFiles);
            }catch(FileNotFoundException fnfe){
                logger.warn("Unable to find the file to deserialize.");
            }catch(IOException ioe){
                logger.warn("Unable to finish deserializing due to a bad file.");
            }catch(ClassNotFoundException cnfe){
                logger.warn("Old data models prevented the deserialization from finishing");
            }

            // After any caught exception this is still null.
            return returnable;
        }

        return null;
    }

    /**
     * Takes in a UserInformation object and serializes it to a file. The project directory, test directory,
     * contract flag and selected file list are stored.
     * @param userInformation The user information to be serialized
     */
    public static void serializeUserInformation(UserInformation userInformation){
        /*
            Before anything can be done, a file will need to be created at the desired user location.
         */
        File serializeOutputFile = new File(PATH_TO_SERIALIZABLE_OBJECT);
        // The mkdirs result is ignored; if it fails, opening the stream below throws
        // FileNotFoundException.
        serializeOutputFile.getParentFile().mkdirs();

        /* Separate project directory, test directory, whether the project is a contract, and the selected files.
         */
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(PATH_TO_SERIALIZABLE_OBJECT));
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)){
            serializeOutputFile.createNewFile();

            // writeUTF throws NullPointerException on a null path and UTFDataFormatException on
            // one longer than 65535 encoded bytes.
            objectOutputStream.writeUTF(userInformation.getRootDirectoryPath());
            objectOutputStream.writeUTF(userInformation.getTestDirectoryPath());
            // The flag is autoboxed to Boolean, which is why the reader uses readObject and a
            // cast.
            objectOutputStream.writeObject(userInformation.isContract());
            objectOutputStream.writeObject(userInformation.getSelectedFileList());
            logger.debug("Successfully stored user preferences");
        }catch(FileNotFoundException fnfe){
            logger.warn("Unable to find the file to deserialize.");
        }catch(IOException ioe){
            logger.warn("Unable to finish deserializing due to a bad file.");
        }
    }

    /**
     * Creates a Runnable. The Runnable is used to asynchronously move the dictionary to a local resources location.
     * @return The Runnable intended to asynchronously handle dictionary setup.
     */
    private static Runnable getDictionaryRunnable(){
        return () -> {
            File userProvidedDictionary = new File(TEMPORARY_DIRECTORY + File.separator + "dictionary.txt");
            File dictionaryDirectory = new File(TEMPORARY_DIRECTORY);
            boolean createdSuccessfully = false;

            //Create the new file... if it does not already exist.
            try {
                dictionaryDirectory.mkdirs();
                // createNewFile returns false when the file already exists, so an existing
                // dictionary is never overwritten.
                createdSuccessfully = userProvidedDictionary.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Write the dictionary for future reference.
            if(createdSuccessfully) {
                // The resource is looked up from the classpath root; if it is missing, this is
                // null and the reader constructor below throws NullPointerException.
                InputStream originalDictionary = UserInformation.class.getResourceAsStream("/dictionary.txt");
                try (BufferedReader bufRead = new BufferedReader(new InputStreamReader(originalDictionary, "UTF-8"))) {
                    String temp = "";
                    String curLine;
                    while ((curLine = bufRead.readLine()) != null) {
                        // Every line gets "\n", so line endings become "\n" and a trailing newline
                        // is always present.
                        temp += curLine + "\n";
                    }

                    // FileWriter uses the platform default charset, while the source was read as
                    // UTF-8.
                    try (BufferedWriter bufWrite = new BufferedWriter(new FileWriter(userProvidedDictionary))) {
                        bufWrite.write(temp);
                    }
                } catch (IOException ioException) {
                    logger.warn("Failed to write test information to a file");
                }
            }
        };
    }
}
