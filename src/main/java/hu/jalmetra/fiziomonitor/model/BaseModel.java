package hu.jalmetra.fiziomonitor.model;

/**
 * Base of the models that the app builds from or sends as JSON.
 */
public abstract class BaseModel {
}
