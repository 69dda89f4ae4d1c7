/*
 * Wraps each menu row in a MenuBean and keeps the rows in order. The grouped form flattens
 * sections into one list with nothing between them, so the caller cannot tell where one section
 * ends.
 */
package unnamed;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns menu rows into menu list entries.
 */
public class MenuUtils {

    /**
     * An empty row list gives an empty list. A null list throws at the for-each loop.
     */
    public static ArrayList<MenuBean> toMenuList(ArrayList<IMenuBean> rows) {
        ArrayList<MenuBean> list = new ArrayList<>();
        for (IMenuBean row : rows) {
            list.add(new MenuBean(row));
        }
        return list;
    }

    /** The sections one after the other. */
    public static List<MenuBean> toGroupedMenuList(ArrayList<ArrayList<IMenuBean>> sections) {
        List<MenuBean> list = new ArrayList<>();
        for (ArrayList<IMenuBean> section : sections) {
            list.addAll(toMenuList(section));
        }
        return list;
    }
}
