// Stand-in for RongCloud's SDK (kit): feature switches and the portrait loader.
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;

public class FeatureConfig {
    private GlideKitImageEngine kitImageEngine = new GlideKitImageEngine();

    /** Quoting a message in a reply; the stand-in has no such feature, so either value leaves it out. */
    public void enableReference(boolean enable) {
    }

    public void setKitImageEngine(GlideKitImageEngine engine) {
        kitImageEngine = engine;
    }

    public GlideKitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }
}
