/*
 * Checks two rules of ResteasyModule: an annotated interface with more than one implementation
 * gets no binding, and the CORS builder refuses methods outside its set.
 */
package com.philips.app.jaxrs.guice;

import static org.junit.Assert.assertNull;

import com.google.inject.Guice;
import com.google.inject.Key;
import com.philips.app.commons.scanner.ScannerFactory;

import javax.ws.rs.Path;

import org.junit.Test;

public class ResteasyModuleTest {

    @Path("/twice")
    public interface Twice {
    }

    public static class One implements Twice {
    }

    public static class Two implements Twice {
    }

    @Test
    public void interfaceWithTwoImplementationsIsLeftUnbound() {
        // Scanning this package finds Twice with both One and Two implementing it, so neither is
        // bound and getExistingBinding returns null.
        assertNull(Guice.createInjector(new ResteasyModule(new ScannerFactory("com.philips.app.jaxrs.guice"))).getExistingBinding(Key.get(Twice.class)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void corsRefusesAMethodOutsideItsSix() {
        // A null scanner is enough because only withCors is used and no injector is built; PATCH
        // is outside the six methods, so IllegalArgumentException is expected.
        new ResteasyModule(null).withCors().allowMethod("PATCH");
    }
}
