/*
 * Like Consumer, but accept may throw checked exceptions.
 */
package com.philips.app.jaxrs.multipart;

@FunctionalInterface
public interface ResteasyMultipartConsumer<T> {

    void accept(T value) throws Exception;
}
