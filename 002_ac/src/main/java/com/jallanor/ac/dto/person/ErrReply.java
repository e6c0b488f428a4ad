/*
 * Lombok data holder for a status, error code and two messages.
 */
package com.jallanor.ac.dto.person;

import lombok.Data;

@Data
public class ErrReply {
	
	private Integer status;
	private String errCode;
	private String dbErrMsg;
	private String additionalErrorMsg;

}
