/*
 * Orders addresses by address type, then by address when the types compare equal, using each
 * field's natural ordering.
 */
package com.jallanor.ac.comparator;

import com.jallanor.ac.dto.person.Address;

import java.util.Comparator;

public class AddressSortByTypeAndStreet implements Comparator<Address> {

  @Override
  public int compare(Address o1, Address o2) {
    int compareResult = o1.getAddressType().compareTo(o2.getAddressType());
    // A null type or address throws NullPointerException.
    if (compareResult == 0)
      compareResult = o1.getAddress().compareTo(o2.getAddress());
    return compareResult;
  }

}
