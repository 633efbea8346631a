/*
 * Collects CORS settings through chained calls; bind then builds a CorsFilter from them and hands
 * it to the consumer supplied by the module, which binds it. Origins and methods accumulate in
 * sets, so duplicates collapse, while each header setting keeps only its last value.
 */
package com.philips.app.jaxrs.guice;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.ws.rs.HttpMethod;

import org.jboss.resteasy.plugins.interceptors.CorsFilter;

public class CorsBuilder {

    private final Consumer<CorsFilter> corsFilterConsumer;

    private final Set<String> allowedOrigins = new HashSet<>();

    private final Set<String> allowedMethods = new HashSet<>();

    private boolean allowCredentials = true;

    /**
     * Passed to the filter as-is unless maxCorsAge is called.
     */
    private int maxCorsAge = -1;

    private String exposedHeader;

    private String allowedHeaders;

    /**
     * Package-private; ResteasyModule.withCors creates it with a consumer that binds the finished
     * filter.
     */
    CorsBuilder(Consumer<CorsFilter> corsFilterConsumer) {
        this.corsFilterConsumer = corsFilterConsumer;
    }

    public CorsBuilder allowOrigin(String location) {
        allowedOrigins.add(location);
        return this;
    }

    public CorsBuilder allowMethod(String httpMethod) {
        // Only the six listed methods pass; anything else, such as PATCH, throws
        // IllegalArgumentException before the set changes, and a null argument throws
        // NullPointerException from the string switch.
        switch (httpMethod) {
            case HttpMethod.GET:
            case HttpMethod.POST:
            case HttpMethod.DELETE:
            case HttpMethod.HEAD:
            case HttpMethod.OPTIONS:
            case HttpMethod.PUT:
                break;
            default:
                throw new IllegalArgumentException("method must bw one of ");
        }
        allowedMethods.add(httpMethod);
        return this;
    }

    public CorsBuilder denyCredentials() {
        this.allowCredentials = false;
        return this;
    }

    public CorsBuilder maxCorsAge(int age) {
        this.maxCorsAge = age;
        return this;
    }

    public CorsBuilder exposedHeader(String header) {
        this.exposedHeader = header;
        return this;
    }

    public CorsBuilder allowedHeaders(String header) {
        this.allowedHeaders = header;
        return this;
    }

    public void bind() {

        CorsFilter cf = new CorsFilter();
        cf.getAllowedOrigins().addAll(allowedOrigins);
        // With no method added, the filter's own default stays; otherwise GET and POST become
        // "GET, POST" or "POST, GET", following HashSet iteration order.
        if (!allowedMethods.isEmpty()) {
            cf.setAllowedMethods(allowedMethods.stream().collect(Collectors.joining(", ")));
        }

        cf.setAllowCredentials(this.allowCredentials);
        cf.setCorsMaxAge(maxCorsAge);
        // Null values go through to the filter when exposedHeader or allowedHeaders was never
        // called.
        cf.setExposedHeaders(exposedHeader);
        cf.setAllowedHeaders(allowedHeaders);

        corsFilterConsumer.accept(cf);
    }

}
