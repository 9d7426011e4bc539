/*
 * Holds the answer from sendToMeSms. Gson maps the result string to OK or ERROR by constant name.
 */
package com.weltatix.client.rest.answers;

public class SmsSentResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public SmsSentResult setResult(Result result) {
        this.result = result;
        return this;
    }

    public enum Result {
        OK,
        ERROR
    }
}
