/*
 * Stands in for the IM SDK's com.netease.nimlib.sdk.team.constant.TeamMemberType: a member's
 * role in a team (here: the class teacher owns the class team, the other teachers manage it,
 * parents are normal members).
 */
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal,
    Owner,
    Manager
}
