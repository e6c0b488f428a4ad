/*
 * JPA entity that extends `DataSourceConfig` with one more setting, softwIn. The field is
 * @Transient, so it is not persisted as a column, and its @DefaultValue refers to the `SOFTW_IN`
 * property name. `toString` reports only that field.
 */
package com.jallanor.ac.service.op;

import com.jallanor.ac.annotation.ConfigBeanProperty;
import com.jallanor.ac.annotation.DefaultValue;
import com.jallanor.ac.service.db.DataSourceConfig;

import javax.persistence.Entity;
import javax.persistence.Transient;

@Entity
public class OpDataSourceConfig extends DataSourceConfig
{

    private static final long serialVersionUID = 7642256150751869404L;

    public static final String SOFTW_IN = "jallanor.assoc.core.softwIn";

    @DefaultValue(SOFTW_IN)
    @Transient
    @ConfigBeanProperty
    private String softwIn;

    @Override
    public String toString()
    {
        // Inherited fields are not included in this text.
        return "OpDataSourceConfig(softwIn=" + getSoftwIn() + ")";
    }

    public String getSoftwIn()
    {
        return softwIn;
    }

    public void setSoftwIn(String softwIn)
    {
        this.softwIn = softwIn;
    }

}
