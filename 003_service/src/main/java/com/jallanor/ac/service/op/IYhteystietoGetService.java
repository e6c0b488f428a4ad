/*
 * Spring-annotated contract whose `exec` returns the `Yhteystiedot` for a given henkiloId.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.op.dto.Yhteystiedot;

import org.springframework.stereotype.Service;

@Service
public interface IYhteystietoGetService
{

    public Yhteystiedot exec(String henkiloId);

}
