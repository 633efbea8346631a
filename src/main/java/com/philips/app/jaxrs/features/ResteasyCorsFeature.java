package com.philips.app.jaxrs.features;

import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.plugins.interceptors.CorsFilter;

@Provider
@ConstrainedTo(RuntimeType.SERVER)
public class ResteasyCorsFeature implements DynamicFeature {

    private final CorsFilter corsFilter;

    /**
     * The filter is supplied by CorsBuilder.bind through the provider binding made in
     * ResteasyModule.withCors.
     */
    public ResteasyCorsFeature(CorsFilter cf) {
        corsFilter = cf;
    }

    /**
     * Registers the same filter instance for every resource method, so all resources share one
     * CORS configuration.
     */
    @Override
    public void configure(ResourceInfo resourceInfo, FeatureContext context) {
        context.register(corsFilter);
    }
}
