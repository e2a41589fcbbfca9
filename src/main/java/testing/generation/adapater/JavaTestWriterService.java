package testing.generation.adapater;

import java.util.Collection;
import java.util.concurrent.Callable;

import testing.generation.FuncTest;

public class JavaTestWriterService implements Callable<java.io.File> {
    public JavaTestWriterService(String sourceFilePath, String testDirectoryPath, String rootDirectoryPath,
                                 Collection<String> imports, Collection<FuncTest> funcTests) {
    }

    @Override
    public java.io.File call() {
        return null;
    }
}
