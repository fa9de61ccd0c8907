package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norvinor.library.abs.ui.AbsLazyPage;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pager adapter over lazily created pages. A page is created on first use and kept, so its view
 * is built once, and it loads when it becomes the pager's current page. A page taken out of
 * getPages() is created anew after notifyPagesChanged().
 */
public abstract class LazyPagerAdapter extends PagerAdapter {
    private final List<AbsLazyPage> pages = new ArrayList<>();
    private final Map<AbsLazyPage, Integer> positions = new IdentityHashMap<>();

    public abstract AbsLazyPage createPage(ViewGroup container, int position);

    public List<AbsLazyPage> getPages() {
        return pages;
    }

    public int getPagePosition(AbsLazyPage page) {
        Integer position = positions.get(page);
        return position == null ? -1 : position;
    }

    public AbsLazyPage getPage(int position) {
        for (AbsLazyPage page : pages) {
            if (getPagePosition(page) == position) {
                return page;
            }
        }
        return null;
    }

    public void notifyPagesChanged() {
        positions.keySet().retainAll(new ArrayList<>(pages));
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AbsLazyPage page = getPage(position);
        if (page == null) {
            page = createPage(container, position);
            pages.add(page);
            positions.put(page, position);
        }
        container.addView(page.getRootView());
        page.onAttach(position);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        AbsLazyPage page = (AbsLazyPage) object;
        container.removeView(page.getRootView());
        page.onDetach();
    }

    /**
     * The page the pager settles on starts loading; PauseDialog stops the others when the
     * selection changes.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((AbsLazyPage) object).setUserVisible(true);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((AbsLazyPage) object).getRootView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        return pages.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
