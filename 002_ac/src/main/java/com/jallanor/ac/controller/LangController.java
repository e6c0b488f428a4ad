/*
 * Returns the Language data for a language code requested under /localization/{langCode}. The
 * handler resolves the current Application through the Registry, then asks LanguagesService for
 * that application's language inside a read-only transaction.
 */
package com.jallanor.ac.controller;

import com.jallanor.ac.i18n.LanguagesService;
import com.jallanor.ac.logging.ACLogging;
import com.jallanor.ac.registry.Registry;
import com.jallanor.ac.registry.entity.Application;
import com.jallanor.ac.registry.entity.Language;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/localization")
public class LangController {
    @ACLogging
    private Logger log;

    @Autowired
    private Registry registry;

    @Autowired
    private LanguagesService langService;

    @RequestMapping(value = "/{langCode}", method = RequestMethod.GET)
    public @ResponseBody
    @Transactional ( readOnly = true )
    Language getLanguage( @PathVariable String langCode ) {
        // The application is not part of the URL; it is whatever the Registry reports as current
        // when the handler runs.
        Application app = this.registry.getCurrentApplication( Application.class );
        return this.langService.getLanguage( app, langCode );
    }
}
