// Replacement for the download manager com.coolerfall.download, which no registry here serves.
package com.coolerfall.download;

public interface Logger {

    void log(String message);
}
