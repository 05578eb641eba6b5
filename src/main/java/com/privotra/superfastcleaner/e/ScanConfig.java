/*
 * One row of the config table: its generated id and the last scan time, which starts at 0 when the
 * row is first created.
 */
package com.privotra.superfastcleaner.e;

public class ScanConfig {
    String id;
    long lastScanTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastScanTime() {
        return lastScanTime;
    }

    public void setLastScanTime(long lastScanTime) {
        this.lastScanTime = lastScanTime;
    }
}
