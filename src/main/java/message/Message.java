package message;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The outcome of one step for one file: its data, and the warnings and errors found on the way.
 *
 * @param <T> the type of the data.
 */
public class Message<T> {
    private T data;
    private File parsedFile;
    private Collection<String> warnings = new ArrayList<>();
    private Collection<String> errors = new ArrayList<>();

    public Message(T data, File parsedFile, Collection<String> warnings, Collection<String> errors) {
        this.data = data;
        this.parsedFile = parsedFile;
        addWarnings(warnings);
        addErrors(errors);
    }

    public T getData() {
        return data;
    }

    public File getParsedFile() {
        return parsedFile;
    }

    public Collection<String> getWarnings() {
        return warnings;
    }

    public Collection<String> getErrors() {
        return errors;
    }

    public void addWarnings(Collection<String> moreWarnings) {
        if (moreWarnings != null)
            warnings.addAll(moreWarnings);
    }

    public void addErrors(Collection<String> moreErrors) {
        if (moreErrors != null)
            errors.addAll(moreErrors);
    }

    /**
     * @return true when the message holds any error or warning.
     */
    public boolean containsProblems() {
        return !errors.isEmpty() || !warnings.isEmpty();
    }
}
