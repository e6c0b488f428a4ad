package com.jallanor.ac.user;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The user as the OP database knows it: user name and its group.
 */
@Data
@AllArgsConstructor
public class OPUser implements Serializable {

    private static final long serialVersionUID = 4503601127546203421L;

    private String username;
    private String group;
}
