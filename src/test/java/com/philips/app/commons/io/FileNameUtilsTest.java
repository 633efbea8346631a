/*
 * Checks that getNameNormalized drops the directory part and removes accents, while keeping the
 * spaces as they are.
 */
package com.philips.app.commons.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileNameUtilsTest {

    @Test
    public void takesAccentsOffTheBaseName() {
        assertEquals("resume cafe.txt", FileNameUtils.getNameNormalized("/home/u/résumé café.txt"));
    }
}
