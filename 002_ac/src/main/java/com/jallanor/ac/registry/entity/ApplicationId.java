/*
 * Composite primary key for Application, made of name plus number. Its equals and hashCode use
 * both fields in the same way Application does.
 */
package com.jallanor.ac.registry.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ApplicationId implements Serializable {
	
	/**
	 * Same property keys as the matching constants on Application.
	 */
	public final static String APPLICATION_NAME = "application.name";
	public final static String APPLICATION_NUMBER = "application.number";
	
	private static final long serialVersionUID = -4512667891509719092L;
	@Getter 
	String applicationName;
	@Getter 
	String applicationNumber;
	
	public ApplicationId(String applicationName, String applicationNumber) {
		this.applicationName = applicationName;
		this.applicationNumber = applicationNumber;
	}
	
	@Override
    public boolean equals(Object o) {
        // Both fields must be non-null, or comparison throws NullPointerException.
        return o instanceof ApplicationId &&
            applicationName.equals(((ApplicationId)o).getApplicationName()) &&
            applicationNumber.equals(((ApplicationId)o).getApplicationNumber());
    }
    
    @Override
    public int hashCode() {
        // Sum of both field hashes, consistent with equals.
        return applicationName.hashCode() + applicationNumber.hashCode();
    }

	@Override
	public String toString() {
		return "applicationName:" + applicationName + ", applicationNumber:" + applicationNumber;
	}
	

}
