/*
 * Spring-annotated contract that returns `Lisatiedot` for a henkiloId and lisatiedotKey, with a
 * filterType flag.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.op.dto.Lisatiedot;

import org.springframework.stereotype.Service;

@Service
public interface ILisatiedotGetService
{

    public Lisatiedot exec(String henkiloId, String lisatiedotKey, boolean filterType);

}
