/*
 * Stand-in for Fresco.initialize: keeps the image pipeline's config for the app's image loads
 * to read; there is no Fresco engine behind it.
 */
package unnamed;

import android.content.Context;

public class FrescoInitializer {

    private static volatile ImagePipelineConfigFactory.Config config;

    public static void initialize(Context context, ImagePipelineConfigFactory.Config pipelineConfig) {
        config = pipelineConfig;
    }

    public static boolean hasBeenInitialized() {
        return config != null;
    }

    public static ImagePipelineConfigFactory.Config getConfig() {
        return config;
    }
}
