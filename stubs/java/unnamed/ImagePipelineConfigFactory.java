/*
 * Stand-in for Fresco's OkHttp image pipeline config factory: a builder that collects the
 * pipeline's settings (its OkHttp client, thread counts, memory cache parameters, disk cache,
 * downsampling) into a config that FrescoInitializer keeps. No images are decoded here.
 */
package unnamed;

import android.content.Context;

import com.facebook.common.internal.Supplier;

import okhttp3.OkHttpClient;

public class ImagePipelineConfigFactory {

    /**
     * Returns this file's own Builder, not the Fresco ImagePipelineConfig.Builder that
     * OkHttpImagePipelineConfigFactory.newBuilder gives, and it sets up no network fetcher: the
     * client is only recorded.
     */
    public static Builder newBuilder(Context context, OkHttpClient client) {
        return new Builder(context, client);
    }

    public static class Config {
        public final Context context;
        public final OkHttpClient client;
        public final int workerThreads;
        public final int decodeThreads;
        public final Supplier memoryCacheParams;
        public final boolean diskCacheEnabled;
        public final boolean downsampling;

        Config(Builder builder) {
            context = builder.context;
            client = builder.client;
            workerThreads = builder.workerThreads;
            decodeThreads = builder.decodeThreads;
            memoryCacheParams = builder.memoryCacheParams;
            diskCacheEnabled = builder.diskCacheEnabled;
            downsampling = builder.downsampling;
        }
    }

    public static class Builder {
        private final Context context;
        private final OkHttpClient client;
        private int workerThreads = 1;
        private int decodeThreads = 1;
        private Supplier memoryCacheParams;
        private boolean diskCacheEnabled;
        private boolean downsampling;

        Builder(Context context, OkHttpClient client) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.client = client;
        }

        public Builder setWorkerThreads(int count) {
            workerThreads = count;
            return this;
        }

        public Builder setDecodeThreads(int count) {
            decodeThreads = count;
            return this;
        }

        public Builder setMemoryCacheParams(Supplier supplier) {
            memoryCacheParams = supplier;
            return this;
        }

        public Builder enableDiskCache() {
            diskCacheEnabled = true;
            return this;
        }

        public Builder setDownsampling(boolean enabled) {
            downsampling = enabled;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
