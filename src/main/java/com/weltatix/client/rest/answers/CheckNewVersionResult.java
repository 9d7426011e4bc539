/*
 * Holds the answer from check_new_version. The field names match the snake_case JSON keys, so Gson
 * fills them by name.
 */
package com.weltatix.client.rest.answers;

public class CheckNewVersionResult {

    /**
     * The importance field is compared against these codes, and no other value has a constant
     * here.
     */
    public static final int VERY_RECOMMEND_TO_UPDATE = 2;
    public static final int HAVE_TO_UPDATE = 3;

    private Integer current_version;
    private Integer importance;

    public Integer getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(Integer current_version) {
        this.current_version = current_version;
    }

    public Integer getImportance() {
        return importance;
    }

    public void setImportance(Integer importance) {
        this.importance = importance;
    }
}
