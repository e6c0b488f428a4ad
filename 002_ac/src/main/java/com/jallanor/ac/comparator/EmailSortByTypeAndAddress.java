/*
 * Orders emails by email type, then by email address when the types compare equal, using each
 * field's natural ordering.
 */
package com.jallanor.ac.comparator;

import com.jallanor.ac.dto.person.Email;

import java.util.Comparator;

public class EmailSortByTypeAndAddress implements Comparator<Email> {

  @Override
  public int compare(Email o1, Email o2) {
    int compareResult = o1.getEmailType().compareTo(o2.getEmailType());
    // A null type or address throws NullPointerException.
    if (compareResult == 0)
      compareResult = o1.getEmailAddress().compareTo(o2.getEmailAddress());
    return compareResult;
  }

}
