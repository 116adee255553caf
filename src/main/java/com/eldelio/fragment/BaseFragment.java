/*
 * Base fragment that records the display metrics and manages one action-bar menu item whose title
 * and icon subclasses may set before or after the menu exists. The setters store the value and
 * apply it to actionItem only once onCreateOptionsMenu has found the item; that method then
 * applies any stored title and icon, and hides the item when no title is set.
 */
package com.eldelio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.example.xuemeiplayer.R;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView, so the size getters fail with a null pointer before that runs.
     */
    private DisplayMetrics dm;
    private String menuString = null;//标题右侧标签
    private int icon = 0;
    private MenuItem actionItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //获取屏幕的宽高
        dm = getResources().getDisplayMetrics();
        setHasOptionsMenu(true);
        // Fragment's default returns null; subclasses call this for its side effects and inflate
        // their own view.
        return super.onCreateView(inflater, container, savedInstanceState);

    }
    //获取屏幕的宽度
    public int getScreenWidth() {
        return dm.widthPixels;
    }

    //获取屏幕的高度
    public int getScreenHeight() {
        return dm.heightPixels;
    }

    //设置右侧标题
    public void setMenuString(String menuString) {
        this.menuString = menuString;
        if (actionItem != null) {
            actionItem.setTitle(menuString);
            actionItem.setVisible(menuString != null);
        }
    }
    //设置右侧标题
    public void setMenuString(int id) {
        // getString needs the fragment attached to a context; unlike the string overload, this one
        // always shows the item.
        this.menuString = getString(id);
        if (actionItem != null) {
            actionItem.setTitle(id);
            actionItem.setVisible(true);
        }
    }

    //设置右侧图标icon
    public void setMenuIcon(int icon) {
        this.icon = icon;
        if (actionItem != null) {
            actionItem.setIcon(icon);
        }
    }
    public MenuItem getActionItem(){
        return this.actionItem;
    }
    //actionbar_menu
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbar_menu, menu);

        //以下代码是设置右侧菜单的显示样式
        actionItem = menu.findItem(R.id.action);
        // With an icon set, the show-as-action style is left to the menu resource; without one, a
        // titled item is forced to always show.
        if (icon != 0) {
            actionItem.setIcon(icon);
            //如果右侧标题为空，则隐藏
            if (menuString == null) {
                actionItem.setVisible(false);
            } else {
                actionItem.setTitle(menuString);
            }

        } else {
            //如果标题为空，则隐藏item
            if (menuString == null) {
                actionItem.setVisible(false);
            } else {
                //设置标签
                actionItem.setTitle(menuString);
                //设置样式
                MenuItemCompat.setShowAsAction(actionItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


}
