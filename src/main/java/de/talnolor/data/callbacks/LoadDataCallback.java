/*
 * Receives the outcome of a data load: a RequestError, or completion.
 */
package de.talnolor.data.callbacks;

import talnolor.RequestError;

public interface LoadDataCallback {
    void onLoadingError(RequestError requestError);

    void onLoadingComplete();
}
