/*
 * Holds the answer from getToken, and its setter returns this for chaining.
 */
package com.weltatix.client.rest.answers;

public class SmsConfirmResult {
    private String token;

    public String getToken() {
        return token;
    }

    public SmsConfirmResult setToken(String token) {
        this.token = token;
        return this;
    }
}
