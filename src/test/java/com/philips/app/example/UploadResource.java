/*
 * An example multipart upload endpoint: the base class passes the parsed parts to createFile, and
 * this subclass reports each part's form name, file name and byte count.
 */
package com.philips.app.example;

import com.philips.app.jaxrs.multipart.ResteasyMultipartResource;
import com.philips.app.jaxrs.multipart.ResteasyMultipartValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

/**
 * Answers one line per part, field=filename:size, sorted.
 */
@Path("/upload")
public class UploadResource extends ResteasyMultipartResource {

    @Override
    protected Response createFile(Collection<ResteasyMultipartValue> values) throws Exception {
        List<String> lines = new ArrayList<>();
        for (ResteasyMultipartValue value : values) {
            // Each part's stream is read to the end to count its bytes and is closed by
            // try-with-resources. getFileName gives the last path segment, or unknown when the
            // part sends no filename.
            try (InputStream stream = value.getStream()) {
                lines.add(value.getFormName() + "=" + getFileName(value.getPart().getHeaders()) + ":" + stream.readAllBytes().length);
            }
        }
        // Sorting makes the reply independent of the order the parts come in, e.g. f=a.txt:3, then
        // g=b.txt:5, then note=unknown:2.
        Collections.sort(lines);
        return Response.ok(String.join("\n", lines)).build();
    }
}
