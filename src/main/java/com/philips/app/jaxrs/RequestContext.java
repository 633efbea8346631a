/*
 * Resolves paths against the servlet context, which it takes from the injected provider on first
 * use and keeps in a field for later calls; the no-argument form passes an empty path.
 */
package com.philips.app.jaxrs;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import javax.servlet.ServletContext;

@Singleton
public class RequestContext {

    @Inject
    @Deprecated
    private Provider<ServletContext> contextProvider;

    private ServletContext sc;

    private ServletContext sc() {
        if (sc == null) {
            sc = contextProvider.get();
        }
        return sc;
    }

    public String getRealPath() {
        return getRealPath("");
    }

    public String getRealPath(String value) {
        return sc().getRealPath(value);
    }
}
