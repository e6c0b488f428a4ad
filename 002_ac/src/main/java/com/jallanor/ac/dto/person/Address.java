/*
 * Mutable postal address value with a type, address text, post code and post name, compared field
 * by field. For each of the four fields, equals treats two nulls as equal and a null against a
 * value as unequal. hashCode uses only the type and the address text, which stays consistent with
 * equals because equal objects share both.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.enums.AddressType;

public class Address {
	private AddressType addressType;
	private String address;
	private String postCode;
	private String postName;
	
	public Address() {}
	
	public Address(AddressType addressType, String address, String postCode, String postName) {
		this.addressType = addressType;
		this.address = address;
		this.postCode = postCode;
		this.postName = postName;
	}
	
	public AddressType getAddressType() {
		return this.addressType;
	}
	
	public void setAddressType(AddressType addressType) {
		this.addressType = addressType;
	}
	
	public String getAddress() {
		return this.address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getPostCode() {
		return this.postCode;
	}
	
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	
	public String getPostName() {
		return this.postName;
	}
	
	public void setPostName(String postName) {
		this.postName = postName;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other instanceof Address) {
			Address theirs = (Address) other;
			// Each side is checked against the other, so a null on either side only matches
			// another null; for example, null against "Main St" fails through the second clause.
			if((this.getAddress() != null && !this.getAddress().equals(theirs.getAddress())) || (theirs.getAddress() != null && !theirs.getAddress().equals(this.getAddress())))
				return false;
			if((this.getAddressType() != null && !this.getAddressType().equals(theirs.getAddressType())) || (theirs.getAddressType() != null && !theirs.getAddressType().equals(this.getAddressType())))
				return false;
			if((this.getPostCode() != null && !this.getPostCode().equals(theirs.getPostCode())) || (theirs.getPostCode() != null && !theirs.getPostCode().equals(this.getPostCode())))
				return false;
			if((this.getPostName() != null && !this.getPostName().equals(theirs.getPostName())) || (theirs.getPostName() != null && !theirs.getPostName().equals(this.getPostName())))
				return false;
		} else
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// Example: a type hash of 3 and a null address give 41*(41+3)+0 = 1804; post code and post
		// name are left out, so addresses that differ only there collide.
		return 41 * (41 + (this.getAddressType() == null ? 0 : this.getAddressType().hashCode()))
				+ (this.getAddress() == null ? 0 : this.getAddress().hashCode());
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("addressType:").append(addressType);
		sb.append(", address:").append(address);
		sb.append(", postCode:").append(postCode);
		sb.append(", postName:").append(postName);
		
		return sb.toString();
	}
}
