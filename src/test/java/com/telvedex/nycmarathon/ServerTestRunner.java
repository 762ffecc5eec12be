package com.telvedex.nycmarathon;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import replacement.ReplacementServer;

/**
 * Runs a test with the replacement server started; httpclient's classes and the server's are
 * loaded outside the sandbox, so that HTTPS works and a test sees what the server keeps.
 */
public class ServerTestRunner extends RobolectricTestRunner {

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            ReplacementServer.start();
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("replacement.")
                // sandboxes are shared by equal configurations, whose equality leaves the packages
                // out; a class not to acquire keeps this sandbox apart from plain Robolectric tests'
                .doNotAcquireClass(ReplacementServer.class.getName())
                .build();
    }
}
