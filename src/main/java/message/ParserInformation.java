/*
 * Bundles the parser's results for one file into one value that can be passed on, without checking
 * or copying any of them.
 */
package message;

import java.io.File;
import java.util.Collection;

import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;

/**
 * What the parser found in one file: its token stream, its tree and its imports.
 */
public class ParserInformation {
    private CommonTokenStream tokenStream;
    private CommonTree commonTree;
    private File parsedFile;
    private Collection<String> imports;
    private Collection<String> staticImports;

    /**
     * Each argument is stored as given, so the import collections stay shared with the caller and
     * changes made on either side are seen by the other; null is accepted for any argument.
     */
    public ParserInformation(CommonTokenStream tokenStream, CommonTree commonTree, File parsedFile,
                             Collection<String> imports, Collection<String> staticImports) {
        this.tokenStream = tokenStream;
        this.commonTree = commonTree;
        this.parsedFile = parsedFile;
        this.imports = imports;
        this.staticImports = staticImports;
    }

    public CommonTokenStream getTokenStream() {
        return tokenStream;
    }

    public CommonTree getCommonTree() {
        return commonTree;
    }

    public File getParsedFile() {
        return parsedFile;
    }

    /**
     * Plain and static imports are kept apart so that callers can handle each kind on its own.
     */
    public Collection<String> getImports() {
        return imports;
    }

    public Collection<String> getStaticImports() {
        return staticImports;
    }
}
