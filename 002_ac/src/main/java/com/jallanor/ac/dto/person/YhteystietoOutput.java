/*
 * Extends ServiceOutput with two lists that start empty while the inherited lists start null;
 * equals and hashCode include inherited fields, toString omits them.
 */
package com.jallanor.ac.dto.person;

import com.google.common.collect.Lists;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode(callSuper = true)
@ToString
public class YhteystietoOutput extends ServiceOutput {
    @Getter
    @Setter
    private List<Osoite> osoitteet = Lists.newArrayList();
    @Getter
    @Setter
    private List<Yhteystieto> yhteystiedot = Lists.newArrayList();
}
