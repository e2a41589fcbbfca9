/*
 * Keeps the files a user checked in a list of its own. The second constructor copies the given
 * files into it and treats null as none. The getter returns that same list, not a copy.
 */
package gui.swing.selection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The files a user has checked in a file tree.
 */
public class SPESTCheckboxFileTree {
    private Collection<File> selectedFiles = new ArrayList<>();

    public SPESTCheckboxFileTree() {
    }

    public SPESTCheckboxFileTree(Collection<File> selectedFiles) {
        if (selectedFiles != null)
            this.selectedFiles.addAll(selectedFiles);
    }

    public Collection<File> getSelectedFiles() {
        return selectedFiles;
    }
}
