/*
 * Extends ServiceInput with hetu and two lists that start empty; callSuper makes equals and
 * hashCode include the inherited fields, while toString prints only this class's fields.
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
public class YhteystietoInput extends ServiceInput {
    @Getter
    @Setter
    private String hetu;
    @Getter
    @Setter
    private List<Osoite> osoitteet = Lists.newArrayList();
    @Getter
    @Setter
    private List<Yhteystieto> yhteystiedot = Lists.newArrayList();
}
