package vng.com.gtsdk.core.model;

/**
 * A model that stores itself as JSON.
 */
public abstract class ModelInfo {
    public abstract String toJson();
}
