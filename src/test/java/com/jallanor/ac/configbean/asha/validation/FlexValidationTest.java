/*
 * Checks the Reflected constraint, which names a validator class as a string, against a small bean
 * and three configuration beans. Violations are reduced to "path: message" strings so that sets of
 * them can be compared.
 */
package com.jallanor.ac.configbean.asha.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallanor.ac.configbean.asha.MfilesConfigBean;
import com.jallanor.ac.configbean.asha.SearchConfigBean;
import com.jallanor.ac.configbean.asha.UIConfigBean;

import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;

public class FlexValidationTest {

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    /** A validator class that a Reflected field names. */
    public static class DigitsOnly {
        /**
         * Accepts only non-null strings made of one or more digits, so "123" passes and "12a"
         * fails.
         */
        public boolean isValid(String value, ConstraintValidatorContext context) {
            return value != null && value.matches("\\d+");
        }
    }

    static class Mapping {
        /**
         * The class is named by its binary name, with a dollar sign between the outer class and
         * the nested DigitsOnly.
         */
        @Reflected(groups = FlexGroup.class, message = "Incorrect mapping",
                classValidator = "com.jallanor.ac.configbean.asha.validation.FlexValidationTest$DigitsOnly")
        String value;

        Mapping(String value) {
            this.value = value;
        }
    }

    static Set<String> messages(Set<? extends ConstraintViolation<?>> violations) {
        Set<String> messages = new HashSet<String>();
        for (ConstraintViolation<?> v : violations) {
            // A Set drops duplicate messages, and a violation with an empty property path gives an
            // entry that starts with ": ".
            messages.add(v.getPropertyPath() + ": " + v.getMessage());
        }
        return messages;
    }

    @Test
    public void theNamedValidatorClassDecides() {
        assertTrue(validator.validate(new Mapping("123"), FlexGroup.class).isEmpty());
        assertEquals(messages(validator.validate(new Mapping("12a"), FlexGroup.class)),
                java.util.Collections.singleton("value: Incorrect mapping"));
        // the group is not validated by default
        assertTrue(validator.validate(new Mapping("12a")).isEmpty());
    }

    @Test
    public void aValidatorClassThatCannotBeLoadedMakesTheValueInvalid() {
        // The message expected when a named validator class cannot be used.
        String unloadable = "Null method :null or the validator :null";
        Set<String> search = messages(validator.validate(new SearchConfigBean(), FlexGroup.class));
        // The entry with nothing before the colon is a violation not tied to a named property of
        // SearchConfigBean.
        assertTrue(search.toString(), search.contains(": " + unloadable));
        assertTrue(search.toString(), search.contains("id_solr_MFilesMapping: " + unloadable));

        // For these beans only a message ending in that text is required, whatever its property
        // path.
        assertTrue(messages(validator.validate(new MfilesConfigBean(), FlexGroup.class)).stream()
                .anyMatch(m -> m.endsWith(unloadable)));
        assertTrue(messages(validator.validate(new UIConfigBean(), FlexGroup.class)).stream()
                .anyMatch(m -> m.endsWith(unloadable)));
    }
}
