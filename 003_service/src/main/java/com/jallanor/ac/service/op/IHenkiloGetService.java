/*
 * Spring-annotated contract that returns a `Henkilo` for a given henkiloId.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.op.dto.Henkilo;

import org.springframework.stereotype.Service;

@Service
public interface IHenkiloGetService
{

    public Henkilo getHenkilo(String henkiloId);

}
