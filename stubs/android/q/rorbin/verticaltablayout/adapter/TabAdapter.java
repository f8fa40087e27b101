// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout; no registry serves it): the tabs a layout shows.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabTitle getTitle(int position);

    /** The colour behind an unselected tab. */
    int getBackground(int position);

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);
}
