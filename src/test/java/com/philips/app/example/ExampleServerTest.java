/*
 * Starts the example server once on a free port, then sends real HTTP requests with the JDK
 * HttpClient and checks status codes, headers and bodies. Every URL is built from the port the
 * server actually bound, under /resources. send reads bodies as strings, and upload posts a
 * multipart body built by the reader test's helper with its shared boundary. All tests share the
 * server, which is created before the first test and stopped after the last.
 */
package com.philips.app.example;

import static com.philips.app.jaxrs.multipart.ResteasyMultipartReaderTest.BOUNDARY;
import static com.philips.app.jaxrs.multipart.ResteasyMultipartReaderTest.multipart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job through the example app, as a client sees it.
 */
public class ExampleServerTest {

    private static Server server;

    private static final HttpClient client = HttpClient.newHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        server = ExampleServer.start(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static HttpRequest.Builder request(String path, String... headers) {
        // server.getURI() reports the bound port, which is needed because start(0) picks any free
        // one. The headers arrive as name, value pairs for builder.headers, and an empty list
        // skips that call.
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getURI().getPort() + "/resources" + path));
        return headers.length == 0 ? builder : builder.headers(headers);
    }

    private static HttpResponse<String> send(HttpRequest.Builder builder) throws Exception {
        return client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> upload(String body) throws Exception {
        // The boundary in Content-Type must be BOUNDARY, the same one multipart() puts between
        // parts, or the server cannot split the body.
        return send(request("/upload", "Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    @Test
    public void servesScannedResources() throws Exception {
        HttpResponse<String> hello = send(request("/hello?name=ann"));
        assertEquals(200, hello.statusCode());
        // The reply ends with the real path, which changes from run to run, so only its start is
        // checked; an unknown path gives 404.
        assertTrue(hello.body().startsWith("Hello ann "));
        assertEquals("Greetings from GreetingImpl", send(request("/greeting")).body());
        assertEquals(404, send(request("/nothing")).statusCode());
    }

    @Test
    public void helloInjectsRequestObjectsAndRealPath() throws Exception {
        // The real path of the context root is the temporary resource base set in start. So for
        // name=ann the expected text is "Hello ann at /hello in" followed by that directory.
        String realPath = ((ServletContextHandler) server.getHandler()).getServletContext().getRealPath("");
        assertEquals("Hello ann at /hello in " + realPath, send(request("/hello?name=ann")).body());
    }

    @Test
    public void corsChecksOriginsAndAnswersPreflight() throws Exception {
        HttpResponse<String> listed = send(request("/greeting", "Origin", "http://localhost:3000"));
        assertEquals("http://localhost:3000", listed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        // An origin that is not listed gets a 403 refusal, not just an answer without the allow
        // header.
        assertEquals(403, send(request("/greeting", "Origin", "http://evil")).statusCode());

        // An OPTIONS request carrying Origin and Access-Control-Request-Method is a preflight, and
        // its answer must name both allowed methods.
        HttpResponse<String> preflight = send(request("/greeting", "Origin", "http://localhost:3000", "Access-Control-Request-Method", "POST")
                .method("OPTIONS", HttpRequest.BodyPublishers.noBody()));
        assertEquals(200, preflight.statusCode());
        String methods = preflight.headers().firstValue("Access-Control-Allow-Methods").orElse("");
        assertTrue(methods, methods.contains("GET") && methods.contains("POST"));
    }

    @Test
    public void gzipOnlyWhenAccepted() throws Exception {
        // ofByteArray keeps the compressed bytes, because HttpClient does not decompress them
        // itself; unzipping them must give the same text as a plain request.
        HttpResponse<byte[]> zipped = client.send(request("/hello?name=ann", "Accept-Encoding", "gzip").build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals("gzip", zipped.headers().firstValue("Content-Encoding").orElse(null));
        String text = new String(new GZIPInputStream(new ByteArrayInputStream(zipped.body())).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("Hello ann "));

        HttpResponse<String> plain = send(request("/hello?name=ann"));
        // Without Accept-Encoding the body comes back uncompressed and equal to the unzipped text.
        assertFalse(plain.headers().firstValue("Content-Encoding").isPresent());
        assertEquals(text, plain.body());
    }

    @Test
    public void unhandledExceptionAnswers500WithCauseAsJson() throws Exception {
        // The cause's message, boom, comes back as JSON with status 500, both when JSON is asked
        // for and when no Accept header is sent.
        HttpResponse<String> response = send(request("/hello/fail", "Accept", "application/json"));
        assertEquals(500, response.statusCode());
        assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
        assertEquals("{\"message\":\"boom\"}", response.body());
        response = send(request("/hello/fail"));
        assertEquals(500, response.statusCode());
        assertEquals("{\"message\":\"boom\"}", response.body());
    }

    @Test
    public void uploadReachesCreateFileWithEveryPart() throws Exception {
        // The Windows path in the first filename is cut to a.txt, and the field without a filename
        // reports unknown. The sizes are the byte counts 3, 5 and 2, and the lines come back
        // sorted.
        HttpResponse<String> response = upload(multipart(
                "name=\"f\"; filename=\"C:\\dir\\a.txt\"", "one",
                "name=\"g\"; filename=\"b.txt\"", "three",
                "name=\"note\"", "hi"));
        assertEquals(200, response.statusCode());
        assertEquals("f=a.txt:3\ng=b.txt:5\nnote=unknown:2", response.body());
    }

    @Test
    public void emptyFormAnswersFileNotUploaded() throws Exception {
        // multipart() with no arguments gives only the closing delimiter, so the form has no
        // parts, and the resource answers 500 with "file not uploaded".
        HttpResponse<String> response = upload(multipart());
        assertEquals(500, response.statusCode());
        assertEquals("file not uploaded", response.body());
    }
}
