/*
 * FileFilter that delegates each decision to FileUtil.isAccepted with the stored list. The list is
 * held by reference, so later changes to it affect later accept calls.
 */
package net.garmelor.util;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public final class ListFileFilter implements FileFilter {

    public final List candidates;

    public ListFileFilter(List candidates) {
        this.candidates = candidates;
    }

    @Override
    public final boolean accept(File file) {
        return FileUtil.isAccepted(candidates, file);
    }
}
