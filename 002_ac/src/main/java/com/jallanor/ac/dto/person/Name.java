/*
 * Stores first names and last name, with a null-tolerant equals and a matching hashCode, plus a
 * stricter equalContent check.
 */
package com.jallanor.ac.dto.person;

import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Name {

    @Size(max = 30)
    String firstNames;

    String lastName;

    public Name() {
    }

    public Name(String firstNames, String lastName) {
        this.firstNames = firstNames;
        this.lastName = lastName;
    }

    /**
     * Needs both of this object's fields non-null: two Names with null first names give false
     * here, while equals gives true. A null n throws NullPointerException once this first name is
     * non-null.
     */
    public boolean equalContent(Name n) {
        return getFirstNames() != null && getFirstNames().equals(n.getFirstNames()) 
                && getLastName() != null && getLastName().equals(n.getLastName());
    }

    @Override
    public boolean equals(Object other) {
        // Each field matches when both sides are null or both hold equal strings; checking from
        // both sides makes a null on only one side unequal.
        if (other instanceof Name) {
            Name theirs = (Name) other;
            if ((getFirstNames() != null && !getFirstNames().equals(theirs.getFirstNames())) 
                    || (theirs.getFirstNames() != null && !(theirs.getFirstNames().equals(getFirstNames())))) {
                return false;
            }
            if ((getLastName() != null && !getLastName().equals(theirs.getLastName())) 
                    || (theirs.getLastName() != null && !(theirs.getLastName().equals(getLastName())))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since null fields hash as 0; a Name with both fields null hashes to
        // 41 * 41 = 1681.
        return 41 * (41 + (getFirstNames() == null ? 0 : getFirstNames().hashCode()))
                + (getLastName() == null ? 0 : getLastName().hashCode());
    }
}
