/*
 * Specialises BaseSettings for AddressType and adds no members of its own.
 */
package com.jallanor.ac.settings;

import com.jallanor.ac.enums.AddressType;

public class AddressSettings extends BaseSettings<AddressType> {

}
