package com.philips.app.jaxrs.features;

import java.util.Collections;

import javax.ws.rs.ConstrainedTo;
import javax.ws.rs.RuntimeType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.jboss.resteasy.spi.UnhandledException;

@Provider
@ConstrainedTo(RuntimeType.SERVER)
public class ResteasyExceptionFeature implements ExceptionMapper<UnhandledException> {

    @Override
    public Response toResponse(UnhandledException exception) {
        // The cause's message becomes the JSON body of a 500 response, without its stack trace;
        // the body is empty when the exception has no cause.
        Throwable cause = exception.getCause();
        return Response.serverError().type(MediaType.APPLICATION_JSON_TYPE)
                .entity(cause == null ? null : Collections.singletonMap("message", cause.getMessage())).build();
    }
}
