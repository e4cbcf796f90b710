package app.core.base.module.entry;

/** When a feature module is delivered. */
public interface DownloadPolicy {
}
