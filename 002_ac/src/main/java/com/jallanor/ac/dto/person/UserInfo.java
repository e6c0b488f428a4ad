package com.jallanor.ac.dto.person;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * One user info entry of a service output.
 */
@EqualsAndHashCode
@ToString
public class UserInfo {

}
