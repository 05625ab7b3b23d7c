/*
 * Read-only withdrawal record. amount is a string, not a number, so it keeps the text as received,
 * and state and created are raw strings too.
 */
package model;

/**
 * A withdrawal request of the user.
 */
public class Payout {

    private Integer id;
    private String amount;
    private String method;
    private String account;
    private String state;
    private String created;

    public Integer getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getMethod() {
        return method;
    }

    public String getAccount() {
        return account;
    }

    public String getState() {
        return state;
    }

    public String getCreated() {
        return created;
    }
}
