// Stand-in for the outside library bignerdranch expandablerecyclerview 1.0.x (ParentObject).
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

/**
 * A row that can be expanded to show its children.
 */
public interface ParentObject {

    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> childObjectList);
}
