/*
 * Registers the inherited OpDataSourceConfig settings as a separate JPA entity tied to
 * LJTApplication and adds no fields of its own; toString prints only the class name, never an
 * inherited value.
 */
package com.jallanor.ac.configbean.ljt;

import com.jallanor.ac.annotation.ApplicationConfiguration;
import com.jallanor.ac.application.ljt.LJTApplication;
import com.jallanor.ac.service.op.OpDataSourceConfig;

import javax.persistence.Entity;

@Entity
@ApplicationConfiguration(LJTApplication.class)
public class LJTDataSourceConfig extends OpDataSourceConfig
{
    private static final long serialVersionUID = -1799480316266777328L;

    @Override
    public String toString()
    {
        return "LJTDataSourceConfig()";
    }
}
