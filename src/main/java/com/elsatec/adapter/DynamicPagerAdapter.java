/*
 * Pages through a list of dynamics, creating a DynamicDetailFragment for each one that holds the
 * dynamic, the shared Handler, its position and its id. getItemPosition compares each live page's
 * stored position and id against the current list, so that after a data change only mismatched
 * pages are rebuilt. The most recently created page is remembered so it can be released.
 */
package com.elsatec.adapter;

import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;

import com.elsatec.datelist.DynamicDetailFragment;

import frame.util.AppLogger;

import java.util.ArrayList;

public class DynamicPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Dynamic> dynamics;
    private Handler handler;
    private FragmentActivity activity;

    public DynamicPagerAdapter(FragmentActivity context, ArrayList<Dynamic> list, Handler handler) {
        super(context.getSupportFragmentManager());
        // A null list becomes empty, so getCount returns 0 instead of failing.
        if (list == null) list = new ArrayList<Dynamic>();
        this.activity = context;
        this.dynamics = list;
        this.handler = handler;
    }

    /**
     * The pager may call this for neighbouring pages too, so currentFragment holds the newest page
     * created, which need not be the one on screen.
     */
    @Override
    public Fragment getItem(int position) {
        currentFragment = new DynamicDetailFragment(dynamics.get(position), handler);
        currentFragment.setPosition(position);
        currentFragment.setDynamicId(""+dynamics.get(position).getDynamicId());
        return currentFragment;
    }
    private DynamicDetailFragment currentFragment;

    @Override
    public int getItemPosition(Object object) {
        DynamicDetailFragment detailFragment = (DynamicDetailFragment)object;
        int position=detailFragment.getPosition();//获取fragment的位置
        // Pages past the current list end are dropped. For example, if the list shrinks from 5 to
        // 3 items, the page at position 4 returns POSITION_NONE.
        if (position > dynamics.size() - 1)
            return POSITION_NONE;
        String id = detailFragment.getDynamicId();
        /*对比ID看它是变了还是没变，没变的话，返回两者位置列表不变*/
        if ((""+dynamics.get(position).getDynamicId()).equals(id)){
            AppLogger.log("相同", "getItemPosition相同");
            return POSITION_UNCHANGED;
        }else{
            AppLogger.log("不同","getItemPosition不同");
            return POSITION_NONE;
        }
    }

    /**
     * Keeps no pages in the saved state: a page holds its dynamic and the handler only in fields,
     * so the activity restores none, and getItem builds them anew. The pager keeps its position.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    /**
     * Releases only the last page created by getItem; it does nothing if no page has been created
     * yet.
     */
    public void releaseCurrentFragment(){
        if (currentFragment != null)currentFragment.release();
    }
}
