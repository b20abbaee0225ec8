/*
 * Immutable holder of the session KEY, which may be null.
 */
package com.demo.spmoney.skyking.Model;

public class User {
    private final String KEY;

    public User(String KEY) {
        this.KEY = KEY;
    }

    public String getKEY() {
        return KEY;
    }
}
