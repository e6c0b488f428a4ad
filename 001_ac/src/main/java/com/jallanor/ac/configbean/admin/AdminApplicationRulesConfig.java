/*
 * JPA entity that binds the rule settings of RulesConfigBean to the admin application via
 * @ApplicationConfiguration; it adds only a serial version.
 */
package com.jallanor.ac.configbean.admin;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.admin.AdminApplication;
import com.jallanor.ac.registry.entity.RulesConfigBean;

import javax.persistence.Entity;

@Entity
@ApplicationConfiguration(AdminApplication.class)
public class AdminApplicationRulesConfig extends RulesConfigBean {

    private static final long serialVersionUID = -8762817922023410496L;

}
