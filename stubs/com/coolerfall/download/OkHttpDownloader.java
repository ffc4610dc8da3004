// Replacement for the download manager com.coolerfall.download, which no registry here serves:
// the OkHttpClient that the downloads go through.
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {

    final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
