/*
 * Holds user-info and version-item lists with Lombok accessors, equals, hashCode and toString;
 * unlike ServiceInput, both lists start null until set.
 */
package com.jallanor.ac.dto.person;

import com.jallanor.ac.dto.VersionItem;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@EqualsAndHashCode
@ToString
public class ServiceOutput {
    @Getter
    @Setter
    private List<UserInfo> userInfoList;
    @Getter
    @Setter
    private List<VersionItem> versionItems;
}
