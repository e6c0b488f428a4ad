/*
 * Supplies a Language for a language code; LanguagesService uses it as an optional extra import
 * source.
 */
package com.jallanor.ac.i18n;

import com.jallanor.ac.registry.entity.Language;

import org.springframework.stereotype.Component;

@Component
public interface LanguageImportHandler {
    
    public Language importLanguage(String langCode);
    
    
}
