/*
 * Spring-annotated contract whose `exec` takes `Yhteystiedot` for a henkiloId and returns
 * `Yhteystiedot`.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.service.op.dto.Yhteystiedot;

import org.springframework.stereotype.Service;

@Service
public interface IYhteystietoSetService
{

    public Yhteystiedot exec(String henkiloId, Yhteystiedot yhteystiedot);

}
