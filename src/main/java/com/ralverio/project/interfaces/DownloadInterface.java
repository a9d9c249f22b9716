/*
 * Callback that reports the downloaded file and whether the download succeeded.
 */
package com.ralverio.project.interfaces;

import java.io.File;

public interface DownloadInterface {
    public void downloadComlete(File file, boolean isSuccessful);
}
