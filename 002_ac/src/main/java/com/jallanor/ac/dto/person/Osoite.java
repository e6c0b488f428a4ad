/*
 * Lombok @Data bean of five strings with generated accessors, equals, hashCode and toString.
 */
package com.jallanor.ac.dto.person;

import lombok.Data;

@Data
public class Osoite {
    private String tyyppi;
    private String katuosoite;
    private String postinumero;
    private String maatunnus;
    private String maa;
}
