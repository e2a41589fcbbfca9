package support;

import java.io.File;

/**
 * An exception to throw when syntactically invalid Java code is provided.
 */
public class ANTLRSyntaxException extends RuntimeException {

    /**
     * All that is needed is to display the invalid file.
     * @param parsedFile The file that is syntactically incorrect.
     */
    public ANTLRSyntaxException(File parsedFile){
        super("Error - syntax errors detected within: " + parsedFile);
    }
}
