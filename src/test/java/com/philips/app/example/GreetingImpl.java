/*
 * Implements Greeting; its text is what GET /greeting returns in the server test.
 */
package com.philips.app.example;

public class GreetingImpl implements Greeting {

    @Override
    public String greet() {
        return "Greetings from GreetingImpl";
    }
}
