/*
 * A resource at /hello whose GET echoes the name along with the request path and the context's
 * real path; its /fail path throws so the error answer can be tested.
 */
package com.philips.app.example;

import com.philips.app.jaxrs.RequestContext;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.jboss.resteasy.spi.UnhandledException;

@Path("/hello")
public class HelloResource {

    /**
     * UriInfo and RequestContext are injected as fields and give values for the current request;
     * getPath() yields /hello here, relative to the /resources base.
     */
    @Inject
    private UriInfo uriInfo;

    @Inject
    private RequestContext requestContext;

    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String hello(@QueryParam("name") String name) {
        return "Hello " + name + " at " + uriInfo.getPath() + " in " + requestContext.getRealPath();
    }

    @GET
    @Path("/fail")
    public String fail() {
        // Wrapping the cause in UnhandledException makes the server answer 500 with the cause's
        // message, boom, as the server test expects.
        throw new UnhandledException(new IllegalStateException("boom"));
    }
}
