// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout; no registry serves it): one tab, its title in the
// item_qtabview layout.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import q.rorbin.verticaltablayout.R;

public class TabView extends FrameLayout implements ITabView {

    private final TextView title;
    private TabTitle tabTitle;
    private int background;

    public TabView(Context context, TabTitle tabTitle, int background) {
        super(context);
        title = (TextView) LayoutInflater.from(context).inflate(R.layout.item_qtabview, this, false);
        addView(title);
        this.tabTitle = tabTitle;
        this.background = background;
        title.setText(tabTitle.content);
        setChecked(false);
    }

    /** A selected tab leaves its place to the layout's indicator and shows the title's selected colour. */
    public void setChecked(boolean checked) {
        title.setTextColor(checked ? tabTitle.colorSelected : tabTitle.colorNormal);
        setBackgroundColor(checked ? 0 : background);
    }
}
