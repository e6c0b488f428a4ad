/*
 * Phone entry pairing a ContactType with a number string, with value equality over both fields.
 * equals and hashCode use the same two fields, so equal phones hash alike, and Person.equals
 * compares its phone lists element by element through this equals.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.enums.ContactType;

import java.util.Objects;

public class Phone {
    private  ContactType phoneType;
    private  String phoneNumber;

    public Phone() {
    }

    public Phone(ContactType phoneType, String phoneNumber) {
        this.phoneType = phoneType;
        this.phoneNumber = phoneNumber;
    }

    public ContactType getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(ContactType phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object other) {
        if (other instanceof Phone) {
            Phone theirs = (Phone) other;
            // Fails only when a non-null side differs from the other; two nulls pass, so two
            // Phones built with the no-arg constructor are equal.
            if (this.getPhoneNumber() != null && !this.getPhoneNumber().equals(theirs.getPhoneNumber()) ||
                    theirs.getPhoneNumber() != null && !theirs.getPhoneNumber().equals(this.getPhoneNumber())) {
                return false;
            }
            if (this.getPhoneType() != null && !this.getPhoneType().equals(theirs.getPhoneType()) ||
                    theirs.getPhoneType() != null && !theirs.getPhoneType().equals(this.getPhoneType())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals. With both null: 41 + 0 = 41, then 41*41 + 0 = 1681.
        int n = 41;
        int hash = n + Objects.hashCode(getPhoneType());
        return n * hash + Objects.hashCode(getPhoneNumber());
    }

    @Override
    public String toString() {
        // Yields "phoneType:X, phoneNumber:Y", with a null field printed as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("phoneType:");
        sb.append(phoneType);
        sb.append(", phoneNumber:");
        sb.append(phoneNumber);

        return sb.toString();
    }
}
