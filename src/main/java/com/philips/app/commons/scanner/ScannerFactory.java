package com.philips.app.commons.scanner;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import io.github.classgraph.ClassGraph;
import io.github.classgraph.ClassInfoList;
import io.github.classgraph.ScanResult;

/**
 * Scans the given packages, and their subpackages, for classes; each match is loaded.
 */
public class ScannerFactory {

    private final String[] packageNames;

    public ScannerFactory(String... packageNames) {
        this.packageNames = packageNames;
    }

    /**
     * Classes and interfaces carrying the annotation.
     */
    public Set<Class<?>> matchClassesWithAnnotation(Class<? extends Annotation> annotation) {
        return new HashSet<>(scan(result -> result.getClassesWithAnnotation(annotation.getName())));
    }

    /**
     * Classes implementing the interface, directly or through a superclass or subinterface.
     */
    public Set<Class> matchClassesImplementing(Class<?> iface) {
        return new HashSet<Class>(scan(result -> result.getClassesImplementing(iface.getName())));
    }

    private List<Class<?>> scan(Function<ScanResult, ClassInfoList> match) {
        try (ScanResult result = new ClassGraph().enableClassInfo().enableAnnotationInfo().acceptPackages(packageNames).scan()) {
            return match.apply(result).loadClasses();
        }
    }
}
