/*
 * A dynamic feature that attaches one content-encoding writer interceptor, allowing gzip, to each
 * resource method the runtime offers it.
 */
package com.philips.app.jaxrs.features;

import java.util.Collections;
import java.util.HashSet;

import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.container.DynamicFeature;
import javax.ws.rs.container.ResourceInfo;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.WriterInterceptor;

import org.jboss.resteasy.plugins.interceptors.encoding.ServerContentEncodingAnnotationFilter;

@Provider
@ConstrainedTo(RuntimeType.SERVER)
public class ResteasyGZIPFeature implements DynamicFeature {

    /**
     * One interceptor is built once with the set {"gzip"} and registered for every resource
     * method.
     */
    private final WriterInterceptor compressionFilter = new ServerContentEncodingAnnotationFilter(new HashSet<>(Collections.singleton("gzip")));

    @Override
    public void configure(ResourceInfo resourceInfo, FeatureContext context) {
        // Called for each resource method with no check of resourceInfo, so every method gets the
        // same interceptor instance.
        context.register(compressionFilter);
    }
}
