/*
 * Guice servlet module that wires RESTEasy. It binds request-scoped providers for the JAX-RS
 * context types, the exception and gzip providers, the dispatcher filter and RequestContext. It
 * then binds each @Path class found by the scanner and maps the dispatcher filter under a URL
 * prefix, which subclasses can change by overriding the getters. withCors returns a builder whose
 * bind call adds a CORS feature binding through this module's bind, so it must run while the
 * module is being configured.
 */
package com.philips.app.jaxrs.guice;

import com.google.inject.servlet.RequestScoped;
import com.google.inject.servlet.ServletModule;
import com.philips.app.commons.scanner.ScannerFactory;
import com.philips.app.jaxrs.RequestContext;
import com.philips.app.jaxrs.features.ResteasyCorsFeature;
import com.philips.app.jaxrs.features.ResteasyExceptionFeature;
import com.philips.app.jaxrs.features.ResteasyGZIPFeature;

import java.util.HashMap;
import java.util.Optional;
import java.util.Set;

import javax.ws.rs.Path;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.SecurityContext;
import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.plugins.interceptors.CorsFilter;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

@SuppressWarnings("all")
public class ResteasyModule extends ServletModule {

  private final ScannerFactory scanner;

    public ResteasyModule(ScannerFactory scanner) {
        this.scanner = scanner;
    }

    @Override
  protected void configureServlets() {


    // Each of these resolves, once per request scope, to the object RESTEasy holds as context data
    // for the current request.
    bindJavax(Request.class);
    bindJavax(HttpHeaders.class);
    bindJavax(UriInfo.class);
    bindJavax(SecurityContext.class);

    bind(ResteasyExceptionFeature.class);
    bind(ResteasyGZIPFeature.class);
    bind(ResteasyFilterDispatcher.class);
    bind(RequestContext.class);

    registerServicePaths(this.scanner);

    registerFilterMapping(getFilterMappingPrefix(), getFilterMappingOptions());
  }

    public void registerServicePaths(ScannerFactory scanner) {

        // A null result binds nothing; an empty set gives the loop no work.
        Set<Class<?>> pathClasses = scanner.matchClassesWithAnnotation(Path.class);
        if (pathClasses == null) {
            return;
        }

        for (Class pathClass : pathClasses) {

            // An annotated interface is bound only when exactly one implementing class is found;
            // with none or several it is skipped and stays unbound.
            if (pathClass.isInterface()) {
                Set<Class> implementations = scanner.matchClassesImplementing(pathClass);

                if (implementations != null && implementations.size() == 1) {
                    Optional<Class> implementation = implementations.stream().findFirst();

                    if (implementation.isPresent()) {
                        bindUnchecked(pathClass, implementation.get());
                    }
                }

            } else {
                bind(pathClass);
            }
        }
    }

    /**
     * Raw types let the interface be bound to the implementation without the generic check that
     * bind(Class<T>).to(Class<? extends T>) would need.
     */
    private void bindUnchecked(Class iface, Class implementation) {
        bind(iface).to(implementation);
    }

    public CorsBuilder withCors() {
        // The filter built by CorsBuilder.bind is wrapped in a new ResteasyCorsFeature on each
        // provider call.
        return new CorsBuilder(cf -> bind(ResteasyCorsFeature.class).toProvider(() -> new ResteasyCorsFeature(cf)));
    }

  public void registerFilterMapping(String mappingPrefix, HashMap<String, String> mappingOptions) {

    filter(String.format("%s/*",mappingPrefix)).through(ResteasyFilterDispatcher.class, mappingOptions);
  }

  public String getFilterMappingPrefix() {
    return "/resources";
  }

  public HashMap<String, String> getFilterMappingOptions() {
    HashMap<String, String> options = new HashMap<>();
    // RESTEasy's mapping prefix has to agree with the filter pattern, so both come from
    // getFilterMappingPrefix and one override changes them together.
    options.put("resteasy.servlet.mapping.prefix", getFilterMappingPrefix());
    options.put("resteasy.servlet.context.deployment", "true");

    return options;
  }

  private <T> void bindJavax(Class<T> instanceClass) {
    bind(instanceClass).toProvider(new ResteasyContextProvider<>(instanceClass)).in(RequestScoped.class);
  }

  private class ResteasyContextProvider<T> implements javax.inject.Provider<T> {
    private final Class<T> instanceClass;

    ResteasyContextProvider(Class<T> instanceClass) {
      this.instanceClass = instanceClass;
    }

    @Override
    public T get() {
      // Reads RESTEasy's context data for the calling request.
      return ResteasyProviderFactory.getContextData(instanceClass);
    }
  }
}
