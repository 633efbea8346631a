package com.philips.app.jaxrs.features;

import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.spi.UnhandledException;

@Provider
@ConstrainedTo(RuntimeType.SERVER)
public class ResteasyExceptionFeature implements ExceptionMapper<UnhandledException> {

    @Override
    public Response toResponse(UnhandledException exception) {
        // The cause becomes the body of a 500 response; it is null when the exception has no
        // cause.
        Throwable cause = exception.getCause();
        return Response.serverError().entity(cause).build();
    }
}
