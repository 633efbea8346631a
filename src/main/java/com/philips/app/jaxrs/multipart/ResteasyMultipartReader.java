/*
 * Helpers for multipart form input. They flatten the form-data map into a set of parts, either
 * bare or paired with their field name, and hand each one to a consumer or a stream. They also
 * parse Content-Disposition parameters such as the file name. Results are collected in HashSets,
 * so the order parts are visited in is unspecified.
 */
package com.philips.app.jaxrs.multipart;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.ws.rs.core.MultivaluedMap;

import org.jboss.resteasy.plugins.providers.multipart.InputPart;
import org.jboss.resteasy.plugins.providers.multipart.MultipartFormDataInput;

public class ResteasyMultipartReader {

    public static void readerValue(MultipartFormDataInput input, ResteasyMultipartConsumer<ResteasyMultipartValue> consumer) throws Exception {
        Set<ResteasyMultipartValue> values = getInputValues(input);

        if (values == null || values.size() == 0) {
            return;
        }

        // A consumer exception stops the loop and propagates, leaving later parts unvisited.
        for (ResteasyMultipartValue value : values) {
            if (value == null) {
                continue;
            }

            consumer.accept(value);
        }
    }

    public static void readerPart(MultipartFormDataInput input, ResteasyMultipartConsumer<InputPart> consumer) throws Exception {
        Set<InputPart> values = getInputParts(input);

        if (values == null || values.size() == 0) {
            return;
        }

        for (InputPart ip : values) {
            if (ip == null) {
                continue;
            }

            consumer.accept(ip);
        }
    }

    public static Stream<ResteasyMultipartValue> streamValues(MultipartFormDataInput input) {
        // The stream runs over a fully collected set, not lazily over the form.
        return StreamSupport.stream(getInputValues(input).spliterator(), false);
    }

    private static Set<ResteasyMultipartValue> getInputValues(MultipartFormDataInput input) {
        Set<ResteasyMultipartValue> values = new HashSet<>();
        Map<String, List<InputPart>> uploadForm = input.getFormDataMap();

        for (Map.Entry<String, List<InputPart>> entry : uploadForm.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            // Each part of a field becomes its own value; a field with three files yields three
            // entries sharing one form name.
            for (InputPart part : entry.getValue()) {
                values.add(new ResteasyMultipartValue(entry.getKey(), part));
            }
        }

        return values;
    }

    private static Set<InputPart> getInputParts(MultipartFormDataInput input) {
        Set<InputPart> values = new HashSet<>();

        // Get all the values from the request
        Map<String, List<InputPart>> uploadForm = input.getFormDataMap();

        // Null and empty lists are dropped, and the field names are not kept.
        uploadForm.values().stream().filter(f -> f != null && f.size() > 0).forEach(e -> values.addAll(e));

        return values;
    }

    public static String getFileName(MultivaluedMap<String, String> header) {
        return getParseHeader("filename", header);
    }

    public static String getParseHeader(String key, MultivaluedMap<String, String> header) {
        // Scan the Content-Disposition parameters for the requested key
        String[] contentDisposition = header.getFirst("Content-Disposition").split(";");
        for (String parameter : contentDisposition) {
            // Matching is by prefix of the trimmed parameter, so key "name" also matches
            // "name2=..."; for example ` filename="a b.txt"` splits at the first '=' and yields a
            // b.txt with the quotes removed.
            if (parameter.trim().startsWith(key)) {
                String[] keyAndValue = parameter.split("=", 2);

                return keyAndValue[1].trim().replaceAll("\"", "");
            }
        }
        // Returned when no parameter starts with the key, so callers cannot tell it apart from a
        // real value "unknown".
        return "unknown";
    }
}
