/*
 * Base DTO that carries the version list, user info, user actions and user that every transformer
 * call returns alongside its payload. Subclasses use Lombok equality without the superclass, so
 * none of these fields take part in their equals or hashCode.
 */
package com.jallanor.ac.service.op.dto;

import com.jallanor.ac.annotation.IgnoreInEquals;
import com.jallanor.transformer.codebase.TransformerService;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USER;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USERINFO_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_USER_ACTION_LIST;
import com.jallanor.transformer.openpoint.dbtypes.IOP_VERSION_ID_LIST;

import lombok.Getter;
import lombok.Setter;

@Setter @Getter
public abstract class CoreDto {
	
	@IgnoreInEquals protected IOP_VERSION_ID_LIST versions;
	protected IOP_USERINFO_LIST userInfo;
	@IgnoreInEquals protected IOP_USER_ACTION_LIST userActions;
	@IgnoreInEquals protected IOP_USER user;
	
	public CoreDto() {}
	
	/**
	 * Copies the four references straight from the transformer; a null argument throws
	 * NullPointerException.
	 */
	public CoreDto( TransformerService transformerDto ) {
		this.versions = transformerDto.getVERSION_LIST_OUT();
		this.userInfo = transformerDto.getINFO_LIST_OUT();
		this.userActions = transformerDto.getUSER_ACTION_LIST_INOUT();		
		this.user = transformerDto.getUSER_IN();
	}
	
}
