/*
 * Orders phones by phone type, then by phone number when the types compare equal, using each
 * field's natural ordering.
 */
package com.jallanor.ac.comparator;

import com.jallanor.ac.dto.person.Phone;

import java.util.Comparator;

public class PhoneSortByTypeAndNumber implements Comparator<Phone> {

  @Override
  public int compare(Phone o1, Phone o2) {
    int compareResult = o1.getPhoneType().compareTo(o2.getPhoneType());
    // A null type or number throws NullPointerException.
    if (compareResult == 0)
      compareResult = o1.getPhoneNumber().compareTo(o2.getPhoneNumber());
    return compareResult;
  }

}
