/*
 * Holds the criticality threshold the filter reads. The default of 0 accepts every non-negative
 * criticality.
 */
package com.jallanor.ac.service.exception;

import com.jallanor.ac.logging.ConfigurationExtensionImpl;

public class UserInfoLevelExtension implements ConfigurationExtensionImpl
{

    private int criticality = 0;

    public int getCriticality()
    {
        return criticality;
    }

    public void setCriticality(int criticality)
    {
        this.criticality = criticality;
    }

}
