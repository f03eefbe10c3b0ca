/*
 * Describes one downloadable model: use case, model and rule URLs, version and thresholds are
 * fixed at construction, while ruleFile, model and onReady start null and can be set later.
 */
package app.ml.mtml;

import java.io.File;

public final class ModelSpec {
    public final String useCase;
    public final String modelUrl;
    public final String ruleUrl;
    public final int version;
    public final float[] thresholds;
    public File ruleFile;
    public MtmlModel model;
    public Runnable onReady;

    public ModelSpec(String useCase, String modelUrl, String ruleUrl, int version, float[] thresholds) {
        this.useCase = useCase;
        this.modelUrl = modelUrl;
        this.ruleUrl = ruleUrl;
        this.version = version;
        this.thresholds = thresholds;
    }
}
