/*
 * Public mutable profile fields; a null field is skipped when requests are built.
 */
package com.millennialmedia;

public class UserData {
    public enum Gender { MALE, FEMALE }

    public String[] keywords;
    public Gender gender;
}
