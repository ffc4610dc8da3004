// Replacement for the download manager com.coolerfall.download, which no registry here serves.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public class DownloadRequest {

    String url;
    DownloadCallback callback;
    long retryIntervalMillis;
    long progressIntervalMillis;

    public static class Builder {

        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
