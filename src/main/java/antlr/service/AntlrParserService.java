package antlr.service;

import antlr.MiniLexer;
import antlr.parser.MiniParser;

import com.google.common.base.Throwables;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Callable;

import message.Message;
import message.ParserInformation;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.Lexer;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.perf4j.StopWatch;
import org.perf4j.slf4j.Slf4JStopWatch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper service that calls ANTLR methods to parse a java file.
 */
public class AntlrParserService implements Callable<Message<ParserInformation>> {
    /**
     * The logger for this class.
     */
    private Logger logger = LoggerFactory.getLogger(AntlrParserService.class);

    /**
     * The stop watch used to time how long the process takes.
     */
    private StopWatch stopWatch = new Slf4JStopWatch();

    /**
     * The file being validated or a package file.
     */
    private File generateFrom;

    /**
     * Constructs an ANTLR parser service that will parse theFile.
     *
     * @param theFile the file to be parsed.
     */
    public AntlrParserService(File theFile) {
        if (theFile == null || !theFile.exists()) {
            String path = (theFile == null) ? "null" : theFile.getAbsolutePath();
            String errorMessage = "Cannot validate: " + path + " because the file could not be found";
            logger.warn(errorMessage);
            throw new ValidationException(errorMessage);
        }
        generateFrom = theFile;
    }

    /**
     * Parses the file that this Callable was constructed with.
     *
     * @return a message containing the data found in the parser.
     * @throws ValidationException if the file could not be parsed or if no parse tree was created.
     */
    @Override
    public Message<ParserInformation> call() throws ValidationException {
        //start the time
        stopWatch.start("Generate from: " + generateFrom);
        logger.info("Validating: " + generateFrom.getName() + "\n" );

        //initialize tokens to a token stream
        Lexer lexer = createLexer(generateFrom);
        CommonTokenStream tokenStream = new CommonTokenStream(lexer);

        //create a parser that parses the token stream
        MiniParser parser = new MiniParser(tokenStream);
        //parse the token stream and return the generated parse tree
        CommonTree commonTree = parse(parser);

        //will be set to the warnings encountered when parsing
        Collection<String> warningMessages = null;
        //will be set to the errors encountered when parsing
        Collection<String> errorMessages = null;
        Message<ParserInformation> parseMessage = null;

        try {
            //will be set to the collection of file imports declared in the file being parsed
            Collection<String> imports = parser.getFileImports().returnImports;
            //will be set to the collection of static imports declared in the file being parsed
            Collection<String> staticImports = parser.getStaticImports().returnImports;
            //the data of the parse contained in the format expected by the AntlrValidatorService
            ParserInformation parseInformation = new ParserInformation(tokenStream, commonTree, generateFrom, imports,
                    staticImports);
            //update the warningMessages
            warningMessages = parser.getWarningMessages().warningMessages;
            //update the errorMessages
            errorMessages = parser.getErrorMessages().errorMessages;

            //create the parser message for the service that follows this service
            parseMessage = new Message<ParserInformation>(parseInformation, generateFrom, warningMessages, errorMessages);

            //stop the time
            stopWatch.stop();

            //return the antlr message containing the parse data
            return parseMessage;
        }catch (RecognitionException e) { //we were unable to parse
            //log
            logger.warn("Failed to parse");
            throw new ValidationException(e.getMessage());
        }
    }

    /**
     * Creates a lexer which will tokenize the inputFile.
     *
     * @param inputFile the file that the lexer will tokenize.
     * @return the lexer for the input stream.
     * @throws ValidationException if the file could not be opened.
     */
    private MiniLexer createLexer(File inputFile) {
        try {
            //Create an Antlr input stream to pass the file to the lexer
            final ANTLRInputStream input = new ANTLRInputStream(new BufferedInputStream(new FileInputStream(inputFile)), "utf-8");
            //Create a lexer that is able to read through the stream
            return new MiniLexer(input);
        } catch (IOException exception){
            //Log stack trace
            logger.error(Throwables.getStackTraceAsString(exception));
            throw new ValidationException(exception.getMessage());
        }
    }

    /**
     * Parses the inputFile with the provided parser.
     *
     * @param parser parses the input file.
     * @return the parse tree if the parsing was successful.
     * @throws ValidationException if the program rule could not be parsed.
     */
    private CommonTree parse(MiniParser parser) {
        try {
            //Parse the program rule
            MiniParser.program_return returnedProgram = parser.program(generateFrom);
            //obtain the parse tree
            return (CommonTree) returnedProgram.getTree();
        } catch (RecognitionException exception) {
            //log stack trace
            logger.error(Throwables.getStackTraceAsString(exception));
            throw new ValidationException(exception.getMessage());
        }
    }
}
