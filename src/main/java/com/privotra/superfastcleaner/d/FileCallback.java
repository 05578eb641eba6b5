/*
 * Called with each file or folder a scan visits, before that entry is examined.
 */
package com.privotra.superfastcleaner.d;

import java.io.File;

public interface FileCallback {
    void onFileScanned(File file);
}
