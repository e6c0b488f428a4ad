/*
 * Collects error details as a map of named maps, with field-level errors kept in the inner map
 * under the errorFields key. Both constructors create that entry, so addErrorField works as long
 * as setErrorObject is not given a map without it.
 */
package com.jallanor.ac.dto;

import com.jallanor.ac.utils.Pair;
import com.google.common.collect.Maps;

import lombok.ToString;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Error Dto holding named error maps; field errors are kept under the "errorFields" key.
 */
@ToString
public class DtoError implements BaseDto {
	Map<String, Map<String, Object>> errorObject = Maps.newHashMap();
	private final String ERROR_FIELDS = "errorFields";
	
	public DtoError() {
		errorObject.put(ERROR_FIELDS, new HashMap<String, Object>());
	}
	
	/**
	 * Pairs with a repeated left value overwrite earlier ones, so the last one wins.
	 */
	public DtoError(Collection<Pair<String, Object>> errors ) {
		HashMap<String, Object> errorFields = Maps.newHashMap();
		for (Pair<String, Object> error : errors) {
			errorFields.put(error.getLeft(), error.getRight());
		}
		errorObject.put(ERROR_FIELDS, errorFields);
	}

	public void addError(String key, HashMap<String, Object> value)  {
		errorObject.put(key, value);
	}

	public void addErrorField(String key, Object value)  {
		errorObject.get(ERROR_FIELDS).put(key, value);
	}

	public Map<String, Map<String, Object>> getErrorObject() {
		return errorObject;
	}
	
	public void setErrorObject(Map<String, Map<String, Object>> errorObject) {
		this.errorObject = errorObject;
	}
}
