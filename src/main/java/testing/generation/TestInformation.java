/*
 * Immutable holder grouping what test generation needs for one parsed file: the file, its root
 * directory, the functional tests, the import strings and a symbol table. Values are stored as
 * given and returned unchanged by the getters.
 */
package testing.generation;

import java.io.File;
import java.util.Collection;

import symbol.table.generator.SymbolTable;

/**
 * Encapsulates test information.
 *
 */
public class TestInformation {
	private File parseFile;
	private File rootDirectoryPath;
	/**
	 * The collections are kept by reference, so later changes by the caller show through the
	 * getters.
	 */
	private Collection<FuncTest> funcTests;
	private Collection<String> imports;
	private SymbolTable validator;

	public TestInformation(File parseFile, File rootDirectoryPath,
			Collection<FuncTest> funcTests, Collection<String> imports,
			SymbolTable validator) {
		this.parseFile = parseFile;
		this.rootDirectoryPath = rootDirectoryPath;
		this.funcTests = funcTests;
		this.imports = imports;
		this.validator = validator;
	}

	public File getParsedFile() {
		return parseFile;
	}

	public File getRootDirectory() {
		return rootDirectoryPath;
	}

	public Collection<FuncTest> getFuncTests() {
		return funcTests;
	}

	public Collection<String> getImports() {
		return imports;
	}

	public SymbolTable getValidator() {
		return validator;
	}
}
