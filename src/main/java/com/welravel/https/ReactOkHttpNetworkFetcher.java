/*
 * Fresco network fetcher that loads images through the given OkHttpClient and adds no behaviour of
 * its own.
 */
package com.welravel.https;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/**
 * 图片请求使用传入的 OkHttpClient (可忽略 https 证书)
 */
public class ReactOkHttpNetworkFetcher extends OkHttpNetworkFetcher {

    public ReactOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
