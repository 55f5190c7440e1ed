/*
 * Immutable settings made through Builder, whose setters return the builder for chaining. Anything
 * not set stays null or false. CoreSdk.init installs this context and logger.
 */
package unnamed;

import android.content.Context;

/** The core library's settings. */
public class CoreSdkConfig {
    public final Context context;
    public final boolean useTextureView;
    public final SdkLogger.Callback logger;

    /**
     * Values are copied at build, so later changes to the builder do not reach a built config.
     */
    private CoreSdkConfig(Builder builder) {
        this.context = builder.context;
        this.useTextureView = builder.useTextureView;
        this.logger = builder.logger;
    }

    public static class Builder {
        private Context context;
        private boolean useTextureView;
        private SdkLogger.Callback logger;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUseTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder setLogger(SdkLogger.Callback logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Each call makes a new config, so one builder can produce several.
         */
        public CoreSdkConfig build() {
            return new CoreSdkConfig(this);
        }
    }
}
