/*
 * Immutable holder for a single ErrorCollector given at construction.
 */
package app.news.model;

import errors.ErrorCollector;

public final class ItemHolder {
    public final ErrorCollector source;

    public ItemHolder(ErrorCollector errorCollector) {
        this.source = errorCollector;
    }
}
