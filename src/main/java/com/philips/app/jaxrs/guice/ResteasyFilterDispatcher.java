/*
 * Servlet filter that runs RESTEasy's normal filter start-up, then reads the registry and provider
 * factory from servlet context attributes named after their classes and feeds the Guice injector's
 * bindings into them, so resources and providers bound in Guice are registered with RESTEasy.
 */
package com.philips.app.jaxrs.guice;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.jboss.resteasy.plugins.guice.ModuleProcessor;
import org.jboss.resteasy.plugins.server.servlet.FilterDispatcher;
import org.jboss.resteasy.spi.Registry;
import org.jboss.resteasy.spi.ResteasyProviderFactory;

@Singleton
public class ResteasyFilterDispatcher extends FilterDispatcher {

    private Injector injector;

    @Inject
    public ResteasyFilterDispatcher(Injector injector) {
        this.injector = injector;
    }

    @Override
    public void init(FilterConfig cfg) throws ServletException {
        // Runs before the attribute lookups below, which expect the registry and provider factory
        // to be present in the servlet context.
        super.init(cfg);

        ServletContext context = cfg.getServletContext();
        Registry registry = getAttribute(context, Registry.class);
        ResteasyProviderFactory providerFactory = getAttribute(context, ResteasyProviderFactory.class);

        /**
         * Process the injection bindings:
         */
        ModuleProcessor processor = new ModuleProcessor(registry, providerFactory);
        processor.processInjector(injector);
    }

    /**
     * Looks up the attribute named by the class's full name and casts it unchecked; a missing
     * attribute gives null.
     */
    private static <T> T getAttribute(ServletContext context, Class<T> instanceOf) {
        return (T) context.getAttribute(instanceOf.getName());
    }
}
