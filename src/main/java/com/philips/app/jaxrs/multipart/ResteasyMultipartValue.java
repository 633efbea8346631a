/*
 * Pairs one multipart part with the name of the form field it came from; its name and disposition
 * accessors parse the part's Content-Disposition header through ResteasyMultipartReader.
 */
package com.philips.app.jaxrs.multipart;

import java.io.IOException;
import java.io.InputStream;

import org.jboss.resteasy.plugins.providers.multipart.InputPart;

public class ResteasyMultipartValue {

    private String formName;

    private InputPart part;

    public ResteasyMultipartValue(String formName, InputPart part) {
        this.formName = formName;
        this.part = part;
    }

    public String getFormName() {
        return formName;
    }

    public String getName() {
        return ResteasyMultipartReader.getFileName(getPart().getHeaders());
    }

    public String getContentDisposition(String key) {
        return ResteasyMultipartReader.getParseHeader(key, getPart().getHeaders());
    }

    public InputPart getPart() {
        return part;
    }

    public InputStream getStream() throws IOException {
        // No generic type is given because the body is read as a plain InputStream.
        return getPart().getBody(InputStream.class, null);
    }
}
