/*
 * Holds one item's id, name, icon id and tag as public mutable fields; being Serializable lets
 * whole instances be written out, and toString prints all four values.
 */
package com.quameza.android.jxt.main.model;

import java.io.Serializable;

public class InteractionDO implements Serializable {
    //名字
    public String name = "";
    public int id = 0;
    public int iconId = 0;
    public int tag = 0;


    public InteractionDO(int id, String name, int iconId, int tag) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "InteractionDO{" +
                "name=" + name +
                "', iconId=" + iconId +
                ", id=" + id +
                "', tag=" + tag +
                "'}";
    }
}
