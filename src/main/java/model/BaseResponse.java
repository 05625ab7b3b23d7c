/*
 * Has no setters and no constructor arguments, so its private fields can only be filled by
 * reflection, such as Gson's field binding.
 */
package model;

import java.util.List;

/**
 * The backend's answer to an action: a code, a message and a list of key/value pairs.
 */
public class BaseResponse {

    /**
     * Boxed, so it is null when the answer carries no code; unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer code;
    private String message;
    private List<Value> values;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Value> getValues() {
        return values;
    }


    /**
     * One key/value pair; both parts are strings, and either may be null if absent.
     */
    public static class Value {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
