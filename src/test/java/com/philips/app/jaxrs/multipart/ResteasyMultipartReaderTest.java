/*
 * Tests the static multipart helpers and the create path of ResteasyMultipartResource, using
 * bodies that RESTEasy parses directly with no server involved. multipart builds a form body from
 * disposition and content pairs. parse feeds that body to MultipartFormDataInputImpl with the same
 * boundary and returns the parsed input. BOUNDARY and multipart are public so the server test can
 * post the same bodies.
 */
package com.philips.app.jaxrs.multipart;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.jboss.resteasy.plugins.providers.multipart.MultipartFormDataInput;
import org.jboss.resteasy.plugins.providers.multipart.MultipartFormDataInputImpl;
import org.jboss.resteasy.spi.ResteasyProviderFactory;
import org.junit.Test;

public class ResteasyMultipartReaderTest {

    /**
     * ExampleServerTest shares this value. It must not appear inside any part's content, because
     * the parser splits the body on this boundary.
     */
    public static final String BOUNDARY = "xyz";

    /**
     * A multipart/form-data body, one part for each Content-Disposition parameters and content pair.
     */
    public static String multipart(String... dispositionsAndContents) {
        StringBuilder body = new StringBuilder();
        // Arguments come in pairs, so an odd count throws ArrayIndexOutOfBoundsException on the
        // missing content; with no arguments only the closing delimiter is written.
        for (int i = 0; i < dispositionsAndContents.length; i += 2) {
            // Each part is a delimiter line, a Content-Disposition line, a blank line and then the
            // content, all with CRLF line ends.
            body.append("--" + BOUNDARY + "\r\nContent-Disposition: form-data; " + dispositionsAndContents[i]
                    + "\r\n\r\n" + dispositionsAndContents[i + 1] + "\r\n");
        }
        return body.append("--" + BOUNDARY + "--\r\n").toString();
    }

    private static MultipartFormDataInput parse(String body) throws IOException {
        // The media type carries the boundary that the parser splits on; the constructor also
        // takes the provider factory.
        MultipartFormDataInputImpl input = new MultipartFormDataInputImpl(
                MediaType.valueOf("multipart/form-data; boundary=" + BOUNDARY), ResteasyProviderFactory.getInstance());
        // US-ASCII is enough because every test body here is plain ASCII.
        input.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.US_ASCII)));
        return input;
    }

    /**
     * One file part whose filename has a space and one plain field, so the helpers meet both a
     * real file name and the unknown default.
     */
    private static final String FORM = multipart("name=\"doc\"; filename=\"a b.txt\"", "one", "name=\"note\"", "hi");

    @Test
    public void helpersVisitEveryPart() throws Exception {
        List<String> seen = new ArrayList<>();
        ResteasyMultipartReader.readerValue(parse(FORM), value -> {
            try (InputStream stream = value.getStream()) {
                seen.add(value.getFormName() + "|" + value.getName() + "|" + value.getContentDisposition("name") + "|"
                        + new String(stream.readAllBytes(), StandardCharsets.US_ASCII));
            }
        });
        // Compared as sets because the visit order is not part of the check; the plain field has
        // no filename, so getName gives unknown.
        assertEquals(new TreeSet<>(List.of("doc|a b.txt|doc|one", "note|unknown|note|hi")), new TreeSet<>(seen));

        TreeSet<String> names = new TreeSet<>();
        // readerPart passes the raw parts, and getParseHeader reads the name parameter from their
        // Content-Disposition header.
        ResteasyMultipartReader.readerPart(parse(FORM), part -> names.add(ResteasyMultipartReader.getParseHeader("name", part.getHeaders())));
        assertEquals(new TreeSet<>(List.of("doc", "note")), names);

        // streamValues gives the same parts as a stream, and getFileName keeps the space in "a
        // b.txt".
        assertEquals(new TreeSet<>(List.of("a b.txt", "unknown")), ResteasyMultipartReader.streamValues(parse(FORM))
                .map(value -> ResteasyMultipartReader.getFileName(value.getPart().getHeaders())).collect(Collectors.toCollection(TreeSet::new)));
    }

    @Test
    public void createAnswers500WithTheMessageOfCreateFile() throws Exception {
        ResteasyMultipartResource failing = new ResteasyMultipartResource() {
            @Override
            protected Response createFile(Collection<ResteasyMultipartValue> values) throws Exception {
                throw new IOException("disk full");
            }
        };
        // create catches the exception from createFile and returns 500 with its message as the
        // entity, here "disk full".
        Response response = failing.create(parse(FORM));
        assertEquals(500, response.getStatus());
        assertEquals("disk full", response.getEntity());
    }
}
