/*
 * Callback that receives one integer progress value per report.
 */
package com.caldazo.avengers.manager;

public interface ProgressListener {
    void onProgress(int progress);
}
