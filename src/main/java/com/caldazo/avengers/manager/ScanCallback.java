/*
 * Callback that receives the Battery result of a scan.
 */
package com.caldazo.avengers.manager;

public interface ScanCallback {
    void onResult(Battery battery);
}
