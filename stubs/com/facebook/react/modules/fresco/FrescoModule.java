// Stand-in for React Native's FrescoModule: initializes Fresco's image pipeline with the given config.
package com.facebook.react.modules.fresco;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FrescoModule extends ReactContextBaseJavaModule {

    private final ImagePipelineConfig mConfig;

    /**
     * clearOnDestroy is ignored; React Native's module uses it to clear Fresco's memory caches
     * when the host is destroyed.
     */
    public FrescoModule(ReactApplicationContext reactContext, boolean clearOnDestroy, ImagePipelineConfig config) {
        super(reactContext);
        mConfig = config;
    }

    @Override
    public String getName() {
        return "FrescoModule";
    }

    @Override
    public void initialize() {
        ImagePipelineFactory.initialize(mConfig != null
                ? mConfig : ImagePipelineConfig.newBuilder(getReactApplicationContext()).build());
    }
}
