/*
 * Spring-annotated contract that takes `Lisatiedot` for a henkiloId and lisatiedotKey, with a
 * filterType flag, and returns `Lisatiedot`.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.op.dto.Lisatiedot;

import org.springframework.stereotype.Service;

@Service
public interface ILisatiedotSetService
{

    public Lisatiedot exec(String henkiloId, String lisatiedotKey, Lisatiedot lisatiedot, boolean filterType);

}
