/*
 * Abstract JAX-RS resource whose POST handler takes multipart form data, gathers every part with
 * its field name and passes them to createFile. An empty form or any exception becomes a 500
 * response whose body is the error text.
 */
package com.philips.app.jaxrs.multipart;

import com.philips.app.commons.io.FileNameUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.plugins.providers.multipart.MultipartFormDataInput;

@Deprecated
public abstract class ResteasyMultipartResource {

    @POST
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    public Response create(MultipartFormDataInput input) {
        try {
            Set<ResteasyMultipartValue> mv = new HashSet<>();
            ResteasyMultipartReader.readerValue(input, mv::add);

            // A form with no parts gets the "file not uploaded" response.
            if (mv == null || mv.size() == 0) {
                return Response.serverError().entity("file not uploaded").build();
            }

            return createFile(mv);

        } catch (Exception ex) {
            // The exception message becomes the client-visible entity; an exception with no
            // message gives a null entity.
            return Response.serverError().entity(ex.getMessage()).build();
        }
    }


    protected abstract Response createFile(Collection<ResteasyMultipartValue> values) throws Exception;

    @Deprecated
    protected String getFileName(MultivaluedMap<String, String> header) {
        // Parses the filename parameter, or "unknown" when it is absent, and normalizes it through
        // FileNameUtils.
        String finalFileName = ResteasyMultipartReader.getFileName(header);
        return FileNameUtils.getNameNormalized(finalFileName);
    }
}
