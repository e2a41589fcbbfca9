package message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A logger for one file: it keeps the file's warnings and errors, and passes each one, with the file's name,
 * to the logger of the given class.
 */
public class PersistentLogger {
    private Logger logger;
    private File file;
    private Collection<String> warnings = new ArrayList<>();
    private Collection<String> errors = new ArrayList<>();

    public PersistentLogger(Class<?> clazz, File file) {
        this.logger = LoggerFactory.getLogger(clazz);
        this.file = file;
    }

    public void debug(String message) {
        logger.debug(file.getName() + ": " + message);
    }

    public void warn(String message) {
        warnings.add(message);
        logger.warn(file.getName() + ": " + message);
    }

    public void error(String message) {
        errors.add(message);
        logger.error(file.getName() + ": " + message);
    }

    public Collection<String> getWarnings() {
        return warnings;
    }

    public Collection<String> getErrors() {
        return errors;
    }
}
