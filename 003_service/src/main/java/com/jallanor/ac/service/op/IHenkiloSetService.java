/*
 * Spring-annotated contract that takes a varyTunnus and a `Henkilo` and returns a `Henkilo`.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.op.dto.Henkilo;

import org.springframework.stereotype.Service;

@Service
public interface IHenkiloSetService
{

    public Henkilo setHenkilo(String varyTunnus, Henkilo henkilo);

}
