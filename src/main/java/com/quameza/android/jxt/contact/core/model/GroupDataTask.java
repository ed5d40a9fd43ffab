/*
 * Builds the contact group list from cached teams and stored contacts and hands it to a Host
 * callback. run collects contacts from each team that GroupSetDao does not exclude. It then
 * creates groups in order: a team group with id "0", one parents group per team name, and a last
 * teachers group named after the school. Ids are consecutive indexes written as strings. run
 * returns nothing, so setHost must come first for the list to reach anyone through Host.onData.
 */
package com.quameza.android.jxt.contact.core.model;

import android.content.Context;

import com.quameza.android.jxt.EwxCache;
import com.quameza.android.jxt.contact.cache.TeamDataCache;
import com.quameza.android.jxt.contact.core.item.AbsContactItem;
import com.quameza.android.jxt.contact.core.item.Group;
import com.netease.nimlib.sdk.team.model.Team;

import db.ContactDao;
import db.GroupSetDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDataTask {

   private Host host;
    private Context context;

    public GroupDataTask(Context context) {
        this.context = context;
    }

    public final void setHost(Host host) {
        this.host = host;
    }

    protected void onPreProvide(List<Group> builder) {
    }

    /**
     * 执行联系人提供任务
     */
    public final void run(List<Group> groups) {
        // With no host set, isCancelled is false and run proceeds.
        if (!isCancelled()) {
            List<Team>  teams = TeamDataCache.getInstance().getAllTeams();
            List<Integer> keys=GroupSetDao.getInstance(context).getNotGroupIds();
            List<AbsContactItem> homeLists=new ArrayList<>();
            // The parameter is reassigned, so the caller's list is never filled.
            groups=new ArrayList<>();
            HashMap<String,String> teamNames=new HashMap<>();
            for(Team t:teams){
                // The name is recorded before the exclusion check, so excluded teams still name
                // their entry.
                teamNames.put(t.getId(),t.getName());
                // Team ids must parse as integers to be compared with the excluded ids.
                if(keys!=null&&keys.contains(Integer.parseInt(t.getId()))){
                    continue;
                }
                // The lookup key is the team id with "1" appended, e.g. team "123" gives "1231".
                List<AbsContactItem> parents = ContactDao.getInstance(context).getContactItem(EwxCache.getUserId(), t.getId() + "1");
                homeLists.addAll(parents);
            }

            int index=0;

            groups.add(new Group(String.valueOf(index++),"群聊",null, teams));

            List<AbsContactItem> teacherLists=new ArrayList<>();
            HashMap<String,List<AbsContactItem>>  parentLists=new HashMap<>();

            Map<String,String> teacherIds=new HashMap<>();
            for(AbsContactItem contact:homeLists){
                // User type 1 goes to the teachers list, keeping the first item per contact id.
                // All others are grouped by team name plus "家长", so two teams with the same name
                // share one parents group.
                if(contact.getUserType()== 1){
                    if(!teacherIds.containsKey(contact.getContactId())) {
                        teacherIds.put(contact.getContactId(),contact.getContactId());
                        teacherLists.add(contact);
                    }
                }else{
                    String groupName= teamNames.get(contact.getGroupId())+"家长";
                    List<AbsContactItem> groupParents= parentLists.get(groupName);
                    if(groupParents==null){
                        groupParents=new ArrayList<>();
                    }
                    groupParents.add(contact);
                    parentLists.put(groupName, groupParents);
                }
            }
            // HashMap iteration order decides the order and ids of the parents groups, so they are
            // not sorted.
            for(String key:parentLists.keySet()){
                List<AbsContactItem> groupParents= parentLists.get(key);
                groups.add(new Group(String.valueOf(index++),key, groupParents, null));
            }

            groups.add(new Group(String.valueOf(index++), EwxCache.getAccount().getSchoolSimpleInfo().getSchoolName()+"老师", teacherLists, null));
            // The flag is always true here, and the host receives the same list object built
            // above.
            publish(groups, true);
        }
    }

    private void publish(List<Group> builder, boolean indexUpdated) {
        if (host != null) {
            host.onData(this, builder, indexUpdated);
        }
    }

    private boolean isCancelled() {
        return host != null && host.isCancelled(this);
    }

    public interface Host {
        // 返回联系人分组数据
        void onData(GroupDataTask task, List<Group> groups, boolean all);

        // 判断任务执行被取消
        boolean isCancelled(GroupDataTask task);
    }
}
