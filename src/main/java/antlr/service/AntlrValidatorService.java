package antlr.service;

import antlr.parser.TestGenerator;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.Callable;

import message.Message;
import message.ParserInformation;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.SymbolTable;

import testing.generation.TestInformation;

/**
 * Helper service that calls TestGenerator.verify.
 *
 */
public class AntlrValidatorService implements Callable<Message<TestInformation>> {
    /**
     * The root directory of the project.
     */
    private File rootDirectory;

    /**
     * The file being validated or a directory.
     */
    private File generateFrom;

    /**
     * The parser data for the file to be validated.
     */
    private Message<ParserInformation> parserMessage;

    /**
     * The symbol table for the file being validated.
     */
    private SymbolTable symbolTable;

    /**
     * The logger for this class.
     */
    private Logger logger = LoggerFactory.getLogger(AntlrValidatorService.class);

    public AntlrValidatorService(File theRootDirectory, File theFile, SymbolTable theTable, Message<ParserInformation> parseMessage) {
        rootDirectory = theRootDirectory;
        generateFrom = theFile;
        parserMessage = parseMessage;
        symbolTable = theTable;
    }

    @Override
    public Message<TestInformation> call() throws ValidationException {
        try {
            //validate the file
            Message<TestInformation> message = getValidationMessage(parserMessage, symbolTable);

            //create the validator message for the gui
            message.addWarnings(parserMessage.getWarnings());
            message.addErrors(parserMessage.getErrors());

            //return the validator message
            return message;
        } catch (Exception exception) {
            throw new ValidationException(exception.getMessage());
        }
    }

    /**
     * Creates a TestInformation message for the parse tree contained in antlrMessage.
     *
     * @param antlrMessage the parse data for the file being validated.
     * @param symTable the symbol table for the file being validated.
     * @return a message containing the test data generated from the parse.
     * @throws RecognitionException if the file contained syntax errors.
     */
    private Message<TestInformation> getValidationMessage(Message<ParserInformation> antlrMessage,
                                                            SymbolTable symTable) throws RecognitionException {
        if(antlrMessage == null || symTable == null) {
            throw new ValidationException("Error while validating: null data");
        }

        //the data from the parse of the file.
        ParserInformation parserInformation = antlrMessage.getData();
        //obtains the CommonTree returned by the parse.
        CommonTree commonTree = parserInformation.getCommonTree();
        //The tokenStream from the parsed file
        CommonTokenStream tokenStream = parserInformation.getTokenStream();
        //creates a CommonTreeNodeStream that will allow us to traverse through the parse tree
        CommonTreeNodeStream nodes = new CommonTreeNodeStream(commonTree);
        //create a cts which will allow walking through the same tree multiple times
        CommonTreeNodeStream nodesCopy = new CommonTreeNodeStream(commonTree);
        //the extra imported classes for the class being validated
        Collection<String> imports = parserInformation.getImports();
        //The static imports of the class being validated.
        Collection<String> staticImports = parserInformation.getStaticImports();
        //obtain the file the tree was generated from
        File fileToValidate = parserInformation.getParsedFile();

        nodes.setTokenStream(tokenStream);
        nodesCopy.setTokenStream(tokenStream);

        //create a TestGenerator to traverse the given parse tree
        TestGenerator testGen = new TestGenerator(nodes);
        try{
            //Traverse the parse tree and generate tests for the file
            String canonicalPath = parserInformation.getParsedFile().getCanonicalPath();
            testGen.verify(canonicalPath, imports, staticImports, symTable, fileToValidate.getCanonicalPath());
        }catch (RecognitionException e) {
            //failed to generate tests - log, we still want to return the warning and error info
            logger.debug("Syntax or type error detected: " + generateFrom, e);
        }catch (Exception exception) {
            //failed unexpectedly - log, we still want to return the warning and error info
            logger.debug("Unable to finish validation: " + generateFrom, exception);
        }

        //create the validator message for the gui
        TestInformation testInformation = new TestInformation(generateFrom, rootDirectory,
                                                                testGen.getFuncTests(), imports, symTable);
        return new Message<TestInformation>(testInformation, fileToValidate, testGen.getWarningMessages(),
                testGen.getErrorMessages());
    }
}
