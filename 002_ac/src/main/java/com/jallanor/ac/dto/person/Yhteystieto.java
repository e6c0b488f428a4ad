/*
 * Lombok @Data bean of two strings with generated accessors, equals, hashCode and toString.
 */
package com.jallanor.ac.dto.person;

import lombok.Data;

@Data
public class Yhteystieto {

    private String tyyppi;

    private String yhteystieto;
}
