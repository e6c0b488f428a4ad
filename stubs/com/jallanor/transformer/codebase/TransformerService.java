/*
 * Stands in for the database procedure layer (com.jallanor.transformer), which no package
 * registry serves: a small replacement with only the members that this project calls.
 */
package com.jallanor.transformer.codebase;

import com.jallanor.transformer.openpoint.dbtypes.IOP_USER;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USER_ACTION_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_VERSION_ID_LIST;
import com.jallanor.transformer.openpoint.dbtypes.OP_USER_ACTION_LIST;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Base of the parameter objects of the database procedures: the parameters that every procedure
 * has. Each property stands for the procedure parameter of the same name.
 */
@Getter
@Setter
@ToString
public abstract class TransformerService {

    private IOP_VERSION_ID_LIST VERSION_LIST_OUT;
    private IOP_USERINFO_LIST INFO_LIST_OUT;
    private IOP_USER_ACTION_LIST USER_ACTION_LIST_INOUT;
    private IOP_USER USER_IN;
    private String SOFTW_IN;

    /**
     * Replaces the user action list with the given actions, each as name=value; null leaves the
     * list as it is.
     */
    public void setUserActions(Map<String, String> userActions) {
        if (userActions != null) {
            OP_USER_ACTION_LIST actions = new OP_USER_ACTION_LIST();
            for (Map.Entry<String, String> action : userActions.entrySet()) {
                actions.add(action.getKey() + "=" + action.getValue());
            }
            USER_ACTION_LIST_INOUT = actions;
        }
    }
}
