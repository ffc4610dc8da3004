// Replacement for the download manager com.coolerfall.download, which no registry here serves.
package com.coolerfall.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private Context context;
    private OkHttpDownloader downloader;
    private Logger logger;
    private ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        FutureTask<Void> task = new FutureTask<>(() -> {
            try {
                run(id, request);
                return null;
            } finally {
                tasks.remove(id);
            }
        });
        tasks.put(id, task);
        executor.execute(task);
        return id;
    }

    public boolean isDownloading(int downloadId) {
        return tasks.containsKey(downloadId);
    }

    public void cancel(int downloadId) {
        Future<?> task = tasks.remove(downloadId);
        if (task != null) {
            task.cancel(true);
        }
    }

    public void release() {
        executor.shutdownNow();
    }

    private void run(int id, DownloadRequest request) throws InterruptedException {
        DownloadCallback callback = request.callback;
        for (int attempt = 0; ; attempt++) {
            try (Response response = downloader.client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                if (!response.isSuccessful()) {
                    mainHandler.post(() -> callback.onFailure(id, response.code(), response.message()));
                    return;
                }
                long total = response.body().contentLength();
                mainHandler.post(() -> callback.onStart(id, total));
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        response.request().url().pathSegments().get(response.request().url().pathSize() - 1));
                logger.log("download " + id + " to " + file);
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long written = 0;
                    long lastProgress = 0;
                    for (int read; (read = in.read(buffer)) != -1 && isDownloading(id); ) {
                        out.write(buffer, 0, read);
                        written += read;
                        if (System.currentTimeMillis() - lastProgress >= request.progressIntervalMillis || written == total) {
                            lastProgress = System.currentTimeMillis();
                            long bytesWritten = written;
                            mainHandler.post(() -> callback.onProgress(id, bytesWritten, total));
                        }
                    }
                }
                if (isDownloading(id)) {
                    mainHandler.post(() -> callback.onSuccess(id, file.getAbsolutePath()));
                }
                return;
            } catch (IOException e) {
                if (attempt > 0 || !isDownloading(id)) {
                    mainHandler.post(() -> callback.onFailure(id, -1, e.getMessage()));
                    return;
                }
                mainHandler.post(() -> callback.onRetry(id));
                Thread.sleep(request.retryIntervalMillis);
            }
        }
    }

    public static class Builder {

        private final DownloadManager manager = new DownloadManager();
        private int threadPoolSize = 1;

        public Builder context(Context context) {
            manager.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            manager.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder logger(Logger logger) {
            manager.logger = logger;
            return this;
        }

        public DownloadManager build() {
            manager.executor = Executors.newFixedThreadPool(threadPoolSize);
            return manager;
        }
    }
}
