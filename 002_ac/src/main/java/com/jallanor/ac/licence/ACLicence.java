/*
 * Annotation kept at runtime that carries one string value.
 */
package com.jallanor.ac.licence;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention ( RetentionPolicy.RUNTIME )
public @interface ACLicence {

    public String value();
}
