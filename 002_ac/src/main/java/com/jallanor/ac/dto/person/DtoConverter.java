package com.jallanor.ac.dto.person;

import com.jallanor.ac.dto.AssocCoreDto;
import com.google.common.base.Optional;

/**
 * Both methods are named convert, so a call is ambiguous when its argument fits both T and S.
 */
public interface DtoConverter<T extends AssocCoreDto,S> {

	/**
	 * Convert a Dto to its counterpart object.
	 *
	 * @param dtoIn The Dto to convert.
	 * @return The converted object.
	 */
	S convert(T dtoIn);

	/**
	 * Convert an object to its Dto.
	 *
	 * @param dtoIn The object to convert.
	 * @return The converted Dto, if any.
	 */
    Optional<T> convert(S dtoIn);

}
