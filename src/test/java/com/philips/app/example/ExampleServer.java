/*
 * Builds and starts a Jetty server whose servlet context sends each request through GuiceFilter,
 * using an injector that a context listener creates from a ResteasyModule scanning this package.
 * main runs the server on the port given as the first argument, or 8080, and blocks until the
 * server stops. start returns the running server so tests can read its bound port and stop it.
 */
package com.philips.app.example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.servlet.GuiceFilter;
import com.google.inject.servlet.GuiceServletContextListener;
import com.philips.app.commons.scanner.ScannerFactory;
import com.philips.app.jaxrs.guice.ResteasyModule;

import java.nio.file.Files;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The host of an example web app: Jetty, GuiceFilter and a ResteasyModule that serves the resources
 * of this package under /resources/*.
 */
public class ExampleServer {

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
    }

    /**
     * Starts the app on the port, or on a free one for 0.
     */
    public static Server start(int port) throws Exception {
        ServletContextHandler context = new ServletContextHandler();
        // A new temporary directory is the resource base, so the context has a real path that
        // resources can report; the server test compares answers against getRealPath("").
        context.setResourceBase(Files.createTempDirectory("example").toString());
        context.addEventListener(new GuiceServletContextListener() {
            @Override
            protected Injector getInjector() {
                return Guice.createInjector(new ResteasyModule(new ScannerFactory("com.philips.app.example")) {
                    @Override
                    protected void configureServlets() {
                        // The call to super keeps the module's own setup, and the CORS rule is
                        // added after it: only this one origin, with GET and POST. The server test
                        // sees a 403 for any other origin.
                        super.configureServlets();
                        withCors().allowOrigin("http://localhost:3000").allowMethod("GET").allowMethod("POST").bind();
                    }
                });
            }
        });
        context.addFilter(GuiceFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
        context.addServlet(DefaultServlet.class, "/");

        Server server = new Server(port);
        server.setHandler(context);
        server.start();
        return server;
    }
}
