/*
 * Mutable email contact pairing a ContactType with an address string, compared on both fields,
 * with null matching only null. hashCode mixes the same two fields, so equal objects hash alike.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.enums.ContactType;

public class Email {
	private ContactType emailType;
	private String emailAddress;
	
	public Email() {}
	
	public Email(ContactType emailType, String emailAddress) {
		this.emailType = emailType;
		this.emailAddress = emailAddress;
	}
	
	public ContactType getEmailType() {
		return emailType;
	}
	
	public void setEmailType(ContactType emailType) {
		this.emailType = emailType;
	}
	
	public String getEmailAddress() {
		return emailAddress;
	}
	
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}
	
	@Override
	public boolean equals(Object other) {
		if(other instanceof Email) {
			Email theirs = (Email) other;
			// The two clauses mirror each other, so a null on either side fails against any
			// non-null value.
			if((this.getEmailAddress() != null && !this.getEmailAddress().equals(theirs.getEmailAddress())) || (theirs.getEmailAddress() != null && !theirs.getEmailAddress().equals(this.getEmailAddress())))
				return false;
			if((this.getEmailType() != null && !this.getEmailType().equals(theirs.getEmailType())) || (theirs.getEmailType() != null && !theirs.getEmailType().equals(this.getEmailType())))
				return false;
		} else
			return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// Example: a type hash of 2 and an address hash of 5 give 41*(41+2)+5 = 1768.
		return 41 * (41 + (this.getEmailType() == null ? 0 : this.getEmailType().hashCode()))
				+ (this.getEmailAddress() == null ? 0 : this.getEmailAddress().hashCode());
	}
	
	@Override
	public String toString() {
		// Unset fields are printed as the text null, since the raw field values are appended.
		StringBuffer sb = new StringBuffer();
		sb.append("emailType:").append(emailType);
		sb.append(", emailAddress:").append(emailAddress);
		
		return sb.toString();
	}
}
