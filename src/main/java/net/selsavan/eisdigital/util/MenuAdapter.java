/*
 * Feeds an expandable list with Menu groups and their SubMenu children. Both kinds of row are
 * inflated from one layout and told apart by bold or normal name text. Only child rows get a click
 * listener, which hands the SubMenu's rest action to MenuManager. Rows are reused through
 * convertView, so every property is set again on each bind.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.selsavan.mobile.menu.Menu;
import com.selsavan.mobile.menu.SubMenu;

import java.util.List;

import net.selsavan.eisdigital.R;

/**
 * The drawer's expandable list: one group per Menu, its SubMenus as children. Tapping a child
 * closes the drawer (when there is one) and opens the child's rest action through MenuManager.
 */
public class MenuAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Menu> menus;
    MenuManager menuManager;
    DrawerLayout drawerLayout;

    public MenuAdapter(Context context, List<Menu> menus, MenuManager menuManager, DrawerLayout drawerLayout) {
        this.context = context;
        this.menus = menus;
        this.menuManager = menuManager;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public int getGroupCount() {
        return menus.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubMenu> subMenus = menus.get(groupPosition).getSubMenus();
        // A menu with a null SubMenu list counts as having no children.
        return subMenus == null ? 0 : subMenus.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menus.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects a non-null SubMenu list. The list asks only for positions below
        // getChildrenCount.
        return menus.get(groupPosition).getSubMenus().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups, because the first child of every group has id 0. With
     * hasStableIds false, the ids are not treated as unique keys.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Menu menu = menus.get(groupPosition);
        View view = row(menu.getName(), menu.getIcon(), convertView, parent);
        ((TextView) view.findViewById(R.id.tv_name)).setTypeface(null, Typeface.BOLD);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SubMenu subMenu = (SubMenu) getChild(groupPosition, childPosition);
        View view = row(subMenu.getName(), subMenu.getIcon(), convertView, parent);
        ((TextView) view.findViewById(R.id.tv_name)).setTypeface(null, Typeface.NORMAL);
        // A new listener is set on every bind, so a reused row always opens the SubMenu it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawerLayout may be null when the adapter is used outside a drawer.
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                menuManager.openSelectedActivity(subMenu.getRestAction());
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** A row of adapter_childview, the layout MenuManager uses for its flat rows. */
    private View row(String name, int icon, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_childview, parent, false);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ImageView imageView = view.findViewById(R.id.ivMenu);
        // An icon id of 0 or less clears the image, so a reused row does not keep the previous
        // row's icon.
        imageView.setImageDrawable(icon > 0 ? context.getResources().getDrawable(icon) : null);
        return view;
    }
}
