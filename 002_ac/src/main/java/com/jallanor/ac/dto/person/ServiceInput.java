/*
 * Base input holder for an OPUser and version items, with Lombok accessors, equals, hashCode and
 * toString over both; versionItems starts as an empty mutable list, opUser as null.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.dto.VersionItem;
import com.jallanor.ac.user.OPUser;
import com.google.common.collect.Lists;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode
@ToString
public class ServiceInput {
    @Getter
    @Setter
    private OPUser opUser;
    @Getter
    @Setter
    private List<VersionItem> versionItems = Lists.newArrayList();
}
