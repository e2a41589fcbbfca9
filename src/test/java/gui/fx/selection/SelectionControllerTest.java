/*
 * Builds a temporary folder tree with two .java files and two other files, then loads
 * SelectionGUI.fxml on the FX thread. It checks that the tree lists only the .java files and the
 * folders leading to them. It also checks that the file given as already chosen comes back from
 * getFileList.
 */
package gui.fx.selection;

import static gui.fx.generation.MainControllerTest.onFx;
import static org.junit.Assert.assertEquals;

import gui.fx.generation.MainControllerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TreeItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class SelectionControllerTest {

    @BeforeClass
    public static void startJavaFx() throws Exception {
        // Returns at once when another test class has already started JavaFX.
        MainControllerTest.startJavaFx();
    }

    @Test
    public void theTreeHoldsOnlyJavaFilesAndTheFoldersThatHoldThem() throws Exception {
        File root = Files.createTempDirectory("spest-selection").toFile();
        File chosen = new File(root, "a/A.java");
        // notes.txt and readme.txt are not Java files. "empty" holds no Java file, so neither it
        // nor its file may appear.
        for (String path : Arrays.asList("a/A.java", "a/notes.txt", "b/c/C.java", "empty/readme.txt"))
            createFile(new File(root, path));

        List<String> tree = new ArrayList<>();
        List<File> selected = onFx(() -> {
            FXMLLoader loader = new FXMLLoader(SelectionController.class.getClassLoader().getResource("SelectionGUI.fxml"));
            loader.load();
            SelectionController controller = loader.getController();
            // The saved list and the root are set before initializeTreeView builds the tree from
            // them.
            controller.setSavedFileList(new ArrayList<>(Collections.singletonList(chosen)));
            controller.setRootDir(root);
            controller.initializeTreeView();
            collect(controller.fileTreeView.getRoot(), "", tree);
            return controller.getFileList();
        });

        // Sorted, because the order of children in the tree is not part of what is checked.
        Collections.sort(tree);
        assertEquals(Arrays.asList("/a", "/a/A.java", "/b", "/b/c", "/b/c/C.java"), tree);
        assertEquals(Collections.singletonList(chosen), selected);
    }

    /**
     * Walks depth first. Each entry is the parent's path plus "/" and the item's value. Starting
     * from "" leaves the root item itself out of the list.
     */
    private static void collect(TreeItem<?> item, String path, List<String> names) {
        for (TreeItem<?> child : item.getChildren()) {
            names.add(path + "/" + child.getValue());
            collect(child, path + "/" + child.getValue(), names);
        }
    }

    private static void createFile(File file) throws Exception {
        // mkdirs creates any missing parent folders, so nested paths such as b/c work. Each file
        // is written empty.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[0]);
    }
}
