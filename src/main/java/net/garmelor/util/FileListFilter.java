/*
 * Adapts a candidate list to java.io.FileFilter, so each file is decided by FileUtil.acceptFile
 * against that same list.
 */
package net.garmelor.util;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public final class FileListFilter implements FileFilter {
   public final List candidates;

   public FileListFilter(List candidates) {
      this.candidates = candidates;
   }

   public final boolean accept(File file) {
      return FileUtil.acceptFile(this.candidates, file);
   }
}
