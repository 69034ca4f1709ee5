package dorlelor.app.com.yesmadamservices.core.api;

/**
 * Marks the classes that talk to the backend. Every endpoint is written at its call site, so
 * there are no constants to hold here.
 */
public interface WebConstants {
}
