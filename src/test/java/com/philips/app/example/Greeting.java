/*
 * A JAX-RS resource interface at /greeting whose GET returns plain text; the scan finds its
 * implementation.
 */
package com.philips.app.example;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@Path("/greeting")
public interface Greeting {

    @GET
    @Produces(MediaType.TEXT_PLAIN)
    String greet();
}
