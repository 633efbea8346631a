package com.philips.app.jaxrs.features;

import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.plugins.interceptors.CorsFilter;

@Provider
@ConstrainedTo(RuntimeType.SERVER)
public class ResteasyCorsFeature implements Feature {

    private final CorsFilter corsFilter;

    /**
     * The filter is supplied by CorsBuilder.bind through the provider binding made in
     * ResteasyModule.withCors.
     */
    public ResteasyCorsFeature(CorsFilter cf) {
        corsFilter = cf;
    }

    /**
     * Registers the filter once for the whole application, so its pre-matching request half checks
     * every origin and answers preflight requests.
     */
    @Override
    public boolean configure(FeatureContext context) {
        context.register(corsFilter);
        return true;
    }
}
